// Stand-in for the dialogui library (com.dou361, not served here): loading dialogs built on
// android.app.Dialog.
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUIUtils {

    /**
     * Prepares a loading dialog with {@code msg}; {@code show()} on the result shows it.
     *
     * @param vertical         spinner above the text (true) or beside it
     * @param cancelable       the back key closes it
     * @param outsideTouchable a touch outside closes it
     * @param whiteBackground  light panel (true) or dark panel
     */
    public static LoadingBuilder showLoading(Context context, CharSequence msg, boolean vertical,
                                             boolean cancelable, boolean outsideTouchable,
                                             boolean whiteBackground) {
        return new LoadingBuilder(context, msg, vertical, cancelable, outsideTouchable, whiteBackground);
    }

    /** Closes {@code dialog} if it is showing; null and an already detached window are ignored. */
    public static void dismiss(DialogInterface dialog) {
        if (dialog == null || (dialog instanceof Dialog && !((Dialog) dialog).isShowing())) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException ignored) {
            // The window's activity is already gone.
        }
    }
}
