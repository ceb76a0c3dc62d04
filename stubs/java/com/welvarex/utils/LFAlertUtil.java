// Stand-in for the welvarex ID-card SDK's alert helper (com.welvarex.utils, not served here): a
// plain message box with one or two buttons whose clicks go to the caller's listeners.
package com.welvarex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LFAlertUtil {

    public static AlertDialog showOneButtonAlert(Context context, String message, String buttonText,
                                                 DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The first button is the negative (left) one, the second the positive (right) one.
     */
    public static AlertDialog showTwoButtonAlert(Context context, String message, String negativeText, String positiveText,
                                                 DialogInterface.OnClickListener negativeListener,
                                                 DialogInterface.OnClickListener positiveListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .create();
        dialog.show();
        return dialog;
    }
}
