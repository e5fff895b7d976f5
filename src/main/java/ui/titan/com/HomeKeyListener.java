package ui.titan.com;

import app.net.AppExitManager;
import android.view.KeyEvent;
import android.view.View;

final class HomeKeyListener implements View.OnKeyListener
{
  private HomeActivity activity;

  HomeKeyListener(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // The first Back press shows the exit dialog, once, on key down, and consumes it. Other keys
    // are left unconsumed.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0) && (keyCode == KeyEvent.KEYCODE_BACK))
    {
      AppExitManager.showExitDialog(this.activity);
      return true;
    }
    return false;
  }
}
