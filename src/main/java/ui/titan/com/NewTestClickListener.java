/*
 * Starts a server connection test. It sets the status text, opens a progress dialog stored on the
 * activity, and starts ConnectionTestThread, whose reply of 33 or 44 updates the text and closes
 * the dialog.
 */
package ui.titan.com;

import android.app.ProgressDialog;
import android.view.View;

final class NewTestClickListener implements View.OnClickListener
{
  private NewActivity activity;

  NewTestClickListener(NewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.progressDialog = new ProgressDialog(this.activity);
    this.activity.resultText.setText("公交卡数据服务器连接测试中...");
    this.activity.progressDialog.setMessage("公交卡数据服务器连接测试...");
    this.activity.progressDialog.show();
    ConnectionTestThread testThread = new ConnectionTestThread(this.activity);
    testThread.start();
  }
}
