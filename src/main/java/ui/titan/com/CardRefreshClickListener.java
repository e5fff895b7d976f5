/*
 * On a refresh click, opens a progress dialog, stores it on the activity, and starts a
 * CardRefreshThread. The dialog is assigned before the thread starts because CardHandler updates
 * and dismisses it.
 */
package ui.titan.com;

import android.app.ProgressDialog;
import android.view.View;

final class CardRefreshClickListener implements View.OnClickListener
{
  private CardActivity activity;

  CardRefreshClickListener(CardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.progressDialog = new ProgressDialog(this.activity);
    this.activity.progressDialog.setMessage("数据更新中...");
    this.activity.progressDialog.show();
    CardRefreshThread refreshThread = new CardRefreshThread(this.activity);
    refreshThread.start();
  }
}
