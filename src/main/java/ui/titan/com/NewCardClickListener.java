/*
 * Opens NewActivity for a result with request code 1. NewActivity answers with 1 after a success
 * or 111 otherwise.
 */
package ui.titan.com;

import android.content.Intent;
import android.view.View;

final class NewCardClickListener implements View.OnClickListener
{
  private CardActivity activity;

  NewCardClickListener(CardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, NewActivity.class);
    this.activity.startActivityForResult(intent, 1);
  }
}
