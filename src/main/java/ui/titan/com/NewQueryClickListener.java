/*
 * Validates the typed card number first; an invalid number only shows a long toast. A valid number
 * sets the status text, opens a progress dialog stored on the activity, and starts
 * CardQueryThread. That thread's reply of 11 or 22 makes the handler close the dialog, so the
 * dialog must be assigned before the thread starts.
 */
package ui.titan.com;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class NewQueryClickListener implements View.OnClickListener
{
  private NewActivity activity;

  NewQueryClickListener(NewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    boolean cardNoValid = NewActivity.isCardNumberValid(this.activity);
    if (cardNoValid == false)
      Toast.makeText(this.activity, "公交卡号不合法，请输入正确的卡号。", Toast.LENGTH_LONG).show();
    else
    {
      this.activity.progressDialog = new ProgressDialog(this.activity);
      this.activity.resultText.setText("公交卡数据查询保存中...");
      this.activity.progressDialog.setMessage("公交卡数据查询保存中...");
      this.activity.progressDialog.show();
      CardQueryThread queryThread = new CardQueryThread(this.activity);
      queryThread.start();
    }
  }
}
