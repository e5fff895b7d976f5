/*
 * Keeps a process-wide list of open activities and builds a confirmation dialog whose positive
 * button finishes them all. Callers add activities to the shared list themselves. The dialog's
 * buttons are wired to ExitClickListener, which calls finishAll, and DismissClickListener, which
 * only closes the dialog.
 */
package app.net;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;

public final class AppExitManager {

    public static boolean isExiting = false;
    public static ArrayList activities = new ArrayList();

    public static void finishAll() {
        try {
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = (Activity) activities.get(i);
                if(activity != null){
                    activity.finish();
                }

            }
            // The list is emptied only after every entry has been finished; an exception mid-loop
            // skips this clear, so the list is left as it was.
            activities.clear();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void showExitDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("\u63D0\u793A\u4FE1\u606F");
        builder.setMessage("\u662F\u5426\u786E\u5B9A\u9000\u51FA\uFF1F");
        builder.setPositiveButton("\u9000\u51FA", new ExitClickListener(activity));
        builder.setNegativeButton("\u53D6\u6D88", new DismissClickListener());
        builder.create().show();
    }
}
