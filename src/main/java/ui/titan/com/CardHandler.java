/*
 * Applies the results that the card worker threads post, on the thread that owns this handler.
 * Code 11 installs or refreshes the list adapter and then closes the progress dialog. Codes 111
 * and 112 only rewrite the dialog message with a per-card failure or success note, with the card
 * number carried in message.obj.
 */
package ui.titan.com;

import android.os.Handler;
import android.os.Message;

final class CardHandler extends Handler
{
  private CardActivity activity;

  CardHandler(CardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
      case 11:
        // On the first load no adapter exists yet, so one is created around the cards map. Later
        // loads reuse the adapter attached to the list and just swap in the new map.
        if (this.activity.cardAdapter == null)
        {
          this.activity.cardAdapter = new CardListAdapter(this.activity, this.activity.cards);
          this.activity.cardList.setAdapter(this.activity.cardAdapter);
        }
        else
        {
          this.activity.cardAdapter = (CardListAdapter)this.activity.cardList.getAdapter();
          this.activity.cardAdapter.cards = this.activity.cards;
          this.activity.cardAdapter.notifyDataSetChanged();
        }
        // A dialog must already be open here, because a refresh click opens it before the thread
        // starts. It is nulled so the next refresh creates a fresh one.
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        break;
      case 111:
      {
        String cardNo = (String)message.obj;
        this.activity.progressDialog.setMessage("卡号" + cardNo + "更新数据失败！");
        break;
      }
      case 112:
      {
        String cardNo = (String)message.obj;
        this.activity.progressDialog.setMessage("卡号" + cardNo + "更新数据成功！");
        break;
      }
      default:
        break;
    }
  }
}
