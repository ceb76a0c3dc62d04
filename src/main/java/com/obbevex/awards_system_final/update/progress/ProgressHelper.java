/*
 * Shows one horizontal, non-cancelable progress dialog at a time through a static field, used here
 * to report download percentages.
 */
package com.obbevex.awards_system_final.update.progress;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;

public class ProgressHelper {

    private static ProgressDialog progressDialog;

    @SuppressLint("NewApi")
    public static void showProgress(Context context, String message, boolean showFormat) {
        // Clearing first leaves the field null, so the block below builds a fresh dialog on every
        // call.
        dismissProgress();

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            if (showFormat)
                progressDialog.setProgressNumberFormat("%2dMB/%1dMB");
        }
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            DialogUIUtils.dismiss(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * Does nothing when no dialog is open. The dialog closes itself on reaching its maximum, which
     * is 100 because setMax is never called, so setProgress(100) dismisses it.
     */
    public static void setProgress(int progress) {
        if (progressDialog == null) {
            return;
        }
        progressDialog.setProgress(progress);
        if (progressDialog.getProgress() >= progressDialog.getMax()) {
            DialogUIUtils.dismiss(progressDialog);
            progressDialog = null;
        }
    }

}
