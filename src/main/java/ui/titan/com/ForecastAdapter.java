/*
 * Shows forecast days from parallel lists indexed by position: dates, per-day icon lists,
 * temperatures, conditions and winds. getView recycles rows through ForecastViewHolder, sets up to
 * two icons, and shows the date and the joined weather text. It paints the selected row salmon and
 * the rest white. HomeHandler swaps these lists and calls notifyDataSetChanged after each refresh.
 */
package ui.titan.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class ForecastAdapter extends BaseAdapter
{
  private Context context;
  /**
   * -1 selects no row.
   */
  private int selectedPosition = -1;
  private ForecastViewHolder holder;

  public ArrayList dates;
  /**
   * Each element is itself a list of Bitmaps for that day, and getView shows only the first two.
   */
  public ArrayList icons;
  public ArrayList temperatures;
  public ArrayList conditions;
  public ArrayList winds;

  public ForecastAdapter(Context context, ArrayList dates, ArrayList icons, ArrayList temperatures, ArrayList conditions, ArrayList winds)
  {
    this.dates = dates;
    this.icons = icons;
    this.temperatures = temperatures;
    this.conditions = conditions;
    this.winds = winds;
    this.context = context;
  }

  public final void setSelectedPosition(int position)
  {
    this.selectedPosition = position;
  }

  @Override
  public final int getCount()
  {
    // The count is fixed at five whatever the list sizes are. Every list must therefore hold at
    // least five entries, or get throws IndexOutOfBoundsException when a row is drawn.
    return 5;
  }

  @Override
  public final Object getItem(int position)
  {
    Object result;
    if (position < 0 || position >= this.getCount())
      result = null;
    else
      result = this.dates.get(position);
    return result;
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View result = null;
    if (convertView == null)
    {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      result = inflater.inflate(R.layout.day_list, null);

      this.holder = new ForecastViewHolder(this);
      this.holder.dateView = (TextView)result.findViewById(R.id.date);
      this.holder.weatherView = (TextView)result.findViewById(R.id.atmos);
      this.holder.icon1 = (ImageView)result.findViewById(R.id.pic1);
      this.holder.icon2 = (ImageView)result.findViewById(R.id.pic2);
      result.setTag(this.holder);
    }
    else
    {
      // A recycled row has its texts and both icons cleared, so a day with fewer icons does not
      // keep the previous day's bitmap.
      result = convertView;
      this.holder = (ForecastViewHolder)result.getTag();
      this.holder.dateView.setText(null);
      this.holder.weatherView.setText(null);
      this.holder.icon1.setImageBitmap(null);
      this.holder.icon2.setImageBitmap(null);
    }

    String date = (String)this.dates.get(position);
    String temperature = (String)this.temperatures.get(position);
    String condition = (String)this.conditions.get(position);
    ArrayList icons = (ArrayList)this.icons.get(position);
    // Index 0 fills icon1 and index 1 fills icon2; later bitmaps are ignored. For example, three
    // bitmaps leave the third unshown, and an empty list leaves both icons blank.
    for (int i = 0; i < icons.size(); i++)
    {
      switch(i)
      {
        case 0:
          this.holder.icon1.setImageBitmap((Bitmap)icons.get(i));
          break;
        case 1:
          this.holder.icon2.setImageBitmap((Bitmap)icons.get(i));
          break;
        default:
          break;
      }
    }

    // Only the selected position is highlighted; every other row is reset because views are
    // reused.
    if (position == this.selectedPosition)
      result.setBackgroundColor(Color.rgb(0xFF, 0xA0, 0x7A));
    else
      result.setBackgroundColor(Color.WHITE);

    this.holder.dateView.setText(date);
    // Temperature and conditions are joined by a full-width comma. Winds are stored but not shown.
    this.holder.weatherView.setText(temperature + "，" + condition);

    return result;
  }
}
