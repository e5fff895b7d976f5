/*
 * Marks the tapped forecast day as selected in the attached adapter and redraws the list, so that
 * row is highlighted and the others turn white.
 */
package ui.titan.com;

import android.view.View;
import android.widget.AdapterView;

final class HomeItemClickListener implements AdapterView.OnItemClickListener
{
  private HomeActivity activity;

  HomeItemClickListener(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.activity.forecastAdapter = (ForecastAdapter)this.activity.dayList.getAdapter();
    this.activity.forecastAdapter.setSelectedPosition(position);
    this.activity.forecastAdapter.notifyDataSetChanged();
  }
}
