/*
 * Keeps one static ProgressDialog for the whole process and ties it to the activity that showed
 * it. A call from the same activity updates the message and cancelable flag in place, while a call
 * from another activity replaces the dialog. dismiss acts only for the matching owner.
 */
package com.obbevex.awards_system_final.update.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogHelper {

    private static ProgressDialog dialog;

    public static void show(Activity owner, String message) {
        showInternal(owner, message, false, null);
    }

    private static void showInternal(Activity owner, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // An absent or finishing activity gets no dialog, so no window is attached to an activity
        // that is going away.
        if (owner == null || owner.isFinishing()) {
            return;
        }

        if (dialog == null) {
            dialog = new ProgressDialog(owner);
            dialog.setMessage(message);
            dialog.setOwnerActivity(owner);
            dialog.setOnCancelListener(listener);
            dialog.setCancelable(cancelable);
        } else {
            if (owner.equals(dialog.getOwnerActivity())) {
                // Same owner
                dialog.setMessage(message);
                dialog.setCancelable(cancelable);
            } else {
                // If the dialog has another owner, dismiss it and show a new one.
                dismissCurrent();
                dialog = new ProgressDialog(owner);
                dialog.setMessage(message);
                dialog.setCancelable(cancelable);
                dialog.setOwnerActivity(owner);
            }
            // Set in both branches, so a later call replaces the cancel listener even when the
            // dialog itself is reused.
            dialog.setOnCancelListener(listener);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Activity owner) {
        if (dialog != null && dialog.isShowing()) {
            // Compared by identity: a call from any other activity leaves the dialog showing.
            if (dialog.getOwnerActivity() == owner) {
                dialog.cancel();
                dialog = null;
            }
        }
    }

    private static void dismissCurrent() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
    }

}
