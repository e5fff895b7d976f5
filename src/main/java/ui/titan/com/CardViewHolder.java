/*
 * Caches a card row's three TextViews, so a recycled row avoids repeating its findViewById
 * lookups.
 */
package ui.titan.com;

import android.widget.TextView;

final class CardViewHolder
{
  private CardListAdapter adapter;
  
  public TextView cardNoView;
  public TextView moneyView;
  public TextView dateView;

  CardViewHolder(CardListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
