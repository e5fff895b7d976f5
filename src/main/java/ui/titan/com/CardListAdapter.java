/*
 * Supplies card rows to a list from a map whose keys are decimal position strings ("0", "1", ...)
 * and whose values are CardInfo objects. getView recycles row views through a CardViewHolder kept
 * in each row's tag. It paints the selected row salmon and the others white. CardHandler can
 * replace the cards map and call notifyDataSetChanged.
 */
package ui.titan.com;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

final class CardListAdapter extends BaseAdapter
{
  private Context context;
  /**
   * -1 selects no row, since positions start at 0.
   */
  private int selectedPosition = -1;
  /**
   * Holds the holder of the row most recently bound; it is only meaningful inside a single getView
   * call.
   */
  private CardViewHolder holder;

  public HashMap cards;

  public CardListAdapter(Context context, HashMap cards)
  {
    this.cards = cards;
    this.context = context;
  }

  public final void setSelectedPosition(int position)
  {
    this.selectedPosition = position;
  }

  @Override
  public final int getCount()
  {
    // The count is the map size, so the keys must run contiguously from "0" to "size-1" for every
    // row to find its entry.
    return this.cards.size();
  }

  @Override
  public final Object getItem(int position)
  {
    Object result;
    // Position 3 maps to key "3"; positions outside 0..count-1 give null.
    if (position < 0 || position >= this.getCount())
      result = null;
    else
      result = this.cards.get(String.format("%d", position));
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
    // A new row is inflated, and its three TextViews are cached in a holder stored as the row's
    // tag.
    if (convertView == null)
    {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      result = inflater.inflate(R.layout.card_list, null);

      this.holder = new CardViewHolder(this);
      this.holder.cardNoView = (TextView)result.findViewById(R.id.cardno);
      this.holder.moneyView = (TextView)result.findViewById(R.id.money);
      this.holder.dateView = (TextView)result.findViewById(R.id.ldate);
      result.setTag(this.holder);
    }
    else
    {
      result = convertView;
      this.holder = (CardViewHolder)result.getTag();
      // A recycled row is cleared before being refilled with this position's values.
      this.holder.cardNoView.setText(null);
      this.holder.moneyView.setText(null);
      this.holder.dateView.setText(null);
    }

    // Each lookup uses the same key, and a missing key would throw NullPointerException on the
    // cast result.
    String cardNo = ((CardInfo)this.cards.get(String.format("%d", position))).cardNo;
    String money = ((CardInfo)this.cards.get(String.format("%d", position))).money;
    String date = ((CardInfo)this.cards.get(String.format("%d", position))).date;

    // Only the row at selectedPosition is highlighted, and every other row is reset to white
    // because views are reused.
    if (position == this.selectedPosition)
      result.setBackgroundColor(Color.rgb(0xFF, 0xA0, 0x7A));
    else
      result.setBackgroundColor(Color.WHITE);

    this.holder.cardNoView.setText(cardNo);
    this.holder.moneyView.setText(money);
    this.holder.dateView.setText(date);

    return result;
  }
}
