package ui.titan.com;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler
{
  // Fields...
  private HomeActivity activity;

  // Constructor...
  HomeHandler(HomeActivity activity)
  {
    this.activity = activity;
  }

  // Overrides...
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
      case 11:
        // The first result creates the adapter. Later results put the new lists into the list's
        // existing adapter.
        if (this.activity.task == null)
        {
          this.activity.task = new ForecastAdapter(this.activity, this.activity.headerList, this.activity.iconBitmaps, this.activity.thirdList, this.activity.fourthList, this.activity.fifthList);
          this.activity.dayList.setAdapter(this.activity.task);
        }
        else
        {
          this.activity.task = (ForecastAdapter)this.activity.dayList.getAdapter();
          this.activity.task.dates = this.activity.headerList;
          this.activity.task.icons = this.activity.iconBitmaps;
          this.activity.task.weathers = this.activity.thirdList;
          this.activity.task.temperatures = this.activity.fourthList;
          this.activity.task.winds = this.activity.fifthList;
          this.activity.task.notifyDataSetChanged();
        }
        // progressDialog must be non-null here, so a refresh must show it before starting its
        // thread.
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        // Text is laid out before sizing, because getLayoutHeight depends on the line count that
        // layoutText computes.
        this.activity.weatherView.layoutText(this.activity.recentInfo);
        this.activity.weatherView.setWidth(this.activity.weatherView.getLayoutWidth());
        this.activity.weatherView.setHeight(this.activity.weatherView.getLayoutHeight());
        break;
      default:
        break;
    }
  }
}
