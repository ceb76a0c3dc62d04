// Stand-in for the dialogui library (com.dou361, not served here): what showLoading returns; show()
// builds the loading dialog, shows it and returns it.
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingBuilder {

    private final Context context;
    private final CharSequence msg;
    private final boolean vertical;
    private final boolean cancelable;
    private final boolean outsideTouchable;
    private final boolean whiteBackground;

    LoadingBuilder(Context context, CharSequence msg, boolean vertical, boolean cancelable,
                   boolean outsideTouchable, boolean whiteBackground) {
        this.context = context;
        this.msg = msg;
        this.vertical = vertical;
        this.cancelable = cancelable;
        this.outsideTouchable = outsideTouchable;
        this.whiteBackground = whiteBackground;
    }

    /** Builds the dialog, shows it and returns it. */
    public Dialog show() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        background.setColor(whiteBackground ? Color.WHITE : 0xCC000000);
        panel.setBackground(background);

        panel.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(whiteBackground ? Color.DKGRAY : Color.WHITE);
        text.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        panel.addView(text);

        dialog.setContentView(panel);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.show();
        return dialog;
    }
}
