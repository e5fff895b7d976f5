/*
 * On a refresh click, opens a progress dialog, stores it on the home activity, and starts
 * HomeUpdateThread. HomeHandler dismisses that dialog when the thread posts code 11.
 */
package ui.titan.com;

import android.app.ProgressDialog;
import android.view.View;

final class HomeRefreshClickListener implements View.OnClickListener
{
  private HomeActivity activity;

  HomeRefreshClickListener(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.progressDialog = new ProgressDialog(this.activity);
    this.activity.progressDialog.setMessage("数据更新中...");
    this.activity.progressDialog.show();
    HomeUpdateThread updateThread = new HomeUpdateThread(this.activity);
    updateThread.start();
  }
}
