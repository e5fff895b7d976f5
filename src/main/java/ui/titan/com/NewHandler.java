package ui.titan.com;

import android.os.Handler;
import android.os.Message;

/**
 * Applies results from CardQueryThread (11 or 22) and ConnectionTestThread (33 or 44), on the
 * handler's thread.
 */
final class NewHandler extends Handler
{
  private NewActivity activity;

  NewHandler(NewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
      case 11:
        // succeeded becomes true after a success and false after a failure, and picks the result
        // code returned on leaving. Every case closes and nulls the open dialog.
        this.activity.succeeded = true;
        this.activity.resultText.setText("公交卡查询成功！结果保存成功！请返回查看。");
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        break;
      case 22:
        this.activity.succeeded = false;
        this.activity.resultText.setText("公交卡查询失败，或数据保存失败！可能原因网络连接失败、卡号无效、卡号重复。");
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        break;
      case 33:
        this.activity.succeeded = true;
        this.activity.resultText.setText("公交卡数据服务器连接测试成功！");
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        break;
      case 44:
        this.activity.succeeded = false;
        this.activity.resultText.setText("公交卡数据服务器连接测试失败！请稍候重试或更换网络连接重试。");
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        break;
      default:
        break;
    }
  }
}
