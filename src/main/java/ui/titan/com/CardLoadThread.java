/*
 * Performs the first card load in the background. It reads the stored cards, queries each balance,
 * then posts code 11 so that CardHandler shows the list and closes the dialog. The order matters
 * because the handler reads activity.cards.
 */
package ui.titan.com;

import android.os.Message;

final class CardLoadThread extends Thread
{
  private CardActivity activity;

  CardLoadThread(CardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.loadCards();
    CardActivity.queryCardBalances(this.activity);
    Message message = this.activity.handler.obtainMessage();
    message.what = 11;
    this.activity.handler.sendMessage(message);
  }
}
