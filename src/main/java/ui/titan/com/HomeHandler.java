/*
 * Applies a finished weather load on the handler's thread. On code 11 it creates the forecast
 * adapter the first time, or pushes the freshly loaded lists into the attached one. It then closes
 * the progress dialog and lays out recentInfo in the WeatherView, sizing the view from that
 * layout. Other codes are ignored.
 */
package ui.titan.com;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler
{
  private HomeActivity activity;

  HomeHandler(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
      case 11:
        if (this.activity.forecastAdapter == null)
        {
          this.activity.forecastAdapter = new ForecastAdapter(this.activity, this.activity.days, this.activity.iconBitmaps, this.activity.temperatures, this.activity.conditions, this.activity.winds);
          this.activity.dayList.setAdapter(this.activity.forecastAdapter);
        }
        else
        {
          // Later loads reuse the attached adapter, replace each of its five lists, then notify so
          // the rows redraw.
          this.activity.forecastAdapter = (ForecastAdapter)this.activity.dayList.getAdapter();
          this.activity.forecastAdapter.dates = this.activity.days;
          this.activity.forecastAdapter.icons = this.activity.iconBitmaps;
          this.activity.forecastAdapter.temperatures = this.activity.temperatures;
          this.activity.forecastAdapter.conditions = this.activity.conditions;
          this.activity.forecastAdapter.winds = this.activity.winds;
          this.activity.forecastAdapter.notifyDataSetChanged();
        }
        // A dialog must be open here, because it is created before the loading thread starts.
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        // layoutText must run before the size calls, since the height comes from the line count it
        // computes. For example, 3 lines with a line height of 20 give 3*(20+2)+10 = 76.
        this.activity.weatherView.layoutText(this.activity.recentInfo);
        this.activity.weatherView.setWidth(this.activity.weatherView.getLayoutWidth());
        this.activity.weatherView.setHeight(this.activity.weatherView.getLayoutHeight());
        break;
      default:
        break;
    }
  }
}
