/*
 * Dialog button handler that only dismisses its dialog; AppExitManager uses it for the exit
 * dialog's negative button.
 */
package app.net;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
