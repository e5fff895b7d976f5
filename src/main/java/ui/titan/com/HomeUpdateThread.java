/*
 * Reloads the forecast and the recent info off the UI thread when refresh is pressed. It then
 * posts code 11 so HomeHandler refreshes the views and dismisses the dialog.
 */
package ui.titan.com;

import android.os.Message;

final class HomeUpdateThread extends Thread
{
  private HomeActivity activity;

  HomeUpdateThread(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    HomeActivity.loadWeatherData(this.activity);
    HomeActivity.loadRecentInfo(this.activity);
    Message message = this.activity.handler.obtainMessage();
    message.what = 11;
    this.activity.handler.sendMessage(message);
  }
}
