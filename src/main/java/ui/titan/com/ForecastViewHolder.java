/*
 * Caches the date text, the combined weather text and the two icon views of a forecast row.
 * ForecastAdapter stores it in the row's tag.
 */
package ui.titan.com;

import android.widget.ImageView;
import android.widget.TextView;

final class ForecastViewHolder
{
  private ForecastAdapter adapter;
  
  public TextView dateView;
  public TextView weatherView;
  public ImageView icon1;
  public ImageView icon2;

  ForecastViewHolder(ForecastAdapter adapter)
  {
    this.adapter = adapter;
  }
}
