/*
 * When the logo animation ends, starts MainActivity and finishes the logo activity, which removes
 * it from the back stack. Start and repeat events do nothing.
 */
package ui.titan.com;

import android.content.Intent;
import android.view.animation.Animation;

final class LogoAnimationListener implements Animation.AnimationListener
{
  private LogoActivity activity;

  LogoAnimationListener(LogoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    Intent intent = new Intent(this.activity, MainActivity.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
