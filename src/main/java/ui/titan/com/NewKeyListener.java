/*
 * On the Back key, sets result 1 if the last operation succeeded and 111 otherwise, then finishes
 * NewActivity. It does not check the key action, and it returns false, so the event stays
 * unconsumed.
 */
package ui.titan.com;

import android.view.KeyEvent;
import android.view.View;

final class NewKeyListener implements View.OnKeyListener
{
  private NewActivity activity;

  NewKeyListener(NewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    if ((event.getRepeatCount() == 0) && (keyCode == KeyEvent.KEYCODE_BACK))
    {
      if (this.activity.succeeded == true)
        this.activity.setResult(1);
      else
        this.activity.setResult(111);
      this.activity.finish();
    }
    return false;
  }
}
