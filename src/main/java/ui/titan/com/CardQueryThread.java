/*
 * Off the UI thread, takes the typed card number and tries to save it through
 * NewActivity.saveCard. It then reports the outcome to the activity's handler as code 11 on
 * success or 22 on failure; each code sets the result text and closes the dialog.
 */
package ui.titan.com;

import android.os.Message;

final class CardQueryThread extends Thread
{
  private NewActivity activity;

  CardQueryThread(NewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    String cardNo = this.activity.cardNumberInput.getText().toString();
    boolean saveOK = this.activity.saveCard(cardNo);
    if (saveOK == true)
    {
      Message message = this.activity.handler.obtainMessage();
      message.what = 11;
      this.activity.handler.sendMessage(message);
    }
    else
    {
      Message message = this.activity.handler.obtainMessage();
      message.what = 22;
      this.activity.handler.sendMessage(message);
    }
  }
}
