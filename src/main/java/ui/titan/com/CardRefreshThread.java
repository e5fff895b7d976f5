/*
 * Re-queries the balances of the cards already loaded, without reloading them. It then posts code
 * 11 so that CardHandler refreshes the list and closes the progress dialog.
 */
package ui.titan.com;

import android.os.Message;

final class CardRefreshThread extends Thread
{
  private CardActivity activity;

  CardRefreshThread(CardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    CardActivity.queryCardBalances(this.activity);
    Message message = this.activity.handler.obtainMessage();
    message.what = 11;
    this.activity.handler.sendMessage(message);
  }
}
