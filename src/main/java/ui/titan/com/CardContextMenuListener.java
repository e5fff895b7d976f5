/*
 * Builds the context menu for a long-pressed card row: a header title and a single entry in group
 * 0 with item id 0 and order 0.
 */
package ui.titan.com;

import android.view.ContextMenu;
import android.view.View;

final class CardContextMenuListener implements View.OnCreateContextMenuListener
{
  private CardActivity activity;

  CardContextMenuListener(CardActivity activity)
  {
  	this.activity = activity;
  }

  @Override
  public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
  {
    menu.setHeaderTitle("操作菜单");  
    menu.add(0, 0, 0, "删除");
  }
}
