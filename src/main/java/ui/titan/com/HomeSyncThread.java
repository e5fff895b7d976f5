/*
 * Loads the forecast data and then the recent-weather text in the background, and posts code 11 so
 * HomeHandler rebuilds the list and the WeatherView.
 */
package ui.titan.com;

import android.os.Message;

final class HomeSyncThread extends Thread
{
  private HomeActivity activity;

  HomeSyncThread(HomeActivity activity)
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
