/*
 * Highlights the tapped card row. It fetches the adapter attached to the list, records the tapped
 * position, and redraws so that getView repaints every row's color.
 */
package ui.titan.com;

import android.view.View;
import android.widget.AdapterView;

final class CardItemClickListener implements AdapterView.OnItemClickListener
{
  private CardActivity activity;

  CardItemClickListener(CardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.activity.cardAdapter = (CardListAdapter)this.activity.cardList.getAdapter();
    this.activity.cardAdapter.setSelectedPosition(position);
    this.activity.cardAdapter.notifyDataSetChanged();
  }
}
