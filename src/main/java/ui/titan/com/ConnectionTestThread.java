/*
 * Checks in the background whether the balance server is reachable. It posts code 33 on success or
 * 44 on failure to NewActivity's handler, which sets the result text and closes the dialog. The
 * network check runs here to keep it off the UI thread.
 */
package ui.titan.com;

import app.net.CardBalanceFetcher;
import android.os.Message;

final class ConnectionTestThread extends Thread
{
  private NewActivity activity;

  ConnectionTestThread(NewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    boolean connectionOK = CardBalanceFetcher.isServerReachable();

    if (connectionOK == true)
    {
      Message message = this.activity.handler.obtainMessage();
      message.what = 33;
      this.activity.handler.sendMessage(message);
    }
    else
    {
      Message message = this.activity.handler.obtainMessage();
      message.what = 44;
      this.activity.handler.sendMessage(message);
    }
  }
}
