package ui.titan.com;

import android.view.View;

final class NewBackClickListener implements View.OnClickListener
{
  private NewActivity activity;

  NewBackClickListener(NewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Uses the same result codes as the Back key: 1 after a success, otherwise 111.
    if (this.activity.succeeded == true)
      this.activity.setResult(1);
    else
      this.activity.setResult(111);
    this.activity.finish();
  }
}
