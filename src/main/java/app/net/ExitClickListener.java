/*
 * Positive-button handler for the exit dialog: it dismisses the dialog, then finishes every
 * activity registered in AppExitManager.
 */
package app.net;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 用在判断是否退出那里，确定退出。
 */
final class ExitClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppExitManager.finishAll();
    }
}
