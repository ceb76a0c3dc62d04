// Stand-in for the dialogui library (com.dou361, not served here): its obfuscated class a_2, which
// the code calls like DialogUIUtils; each member hands on to DialogUIUtils.
package com.dou361.dialogui;

import android.content.Context;
import android.content.DialogInterface;

public class a_2 {

    /** Same as {@link DialogUIUtils#showLoading}. */
    public static LoadingBuilder a(Context context, CharSequence msg, boolean vertical,
                                   boolean cancelable, boolean outsideTouchable,
                                   boolean whiteBackground) {
        return DialogUIUtils.showLoading(context, msg, vertical, cancelable, outsideTouchable, whiteBackground);
    }

    /** Same as {@link DialogUIUtils#dismiss}. */
    public static void a(DialogInterface dialog) {
        DialogUIUtils.dismiss(dialog);
    }
}
