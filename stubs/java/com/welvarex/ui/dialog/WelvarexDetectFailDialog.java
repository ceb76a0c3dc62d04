// Stand-in for the welvarex liveness UI SDK's "detection failed" dialog (com.welvarex.ui, not
// served here): a title, an optional explanation and two buttons, cancel and retry, whose clicks
// go to the listeners the caller sets.
package com.welvarex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WelvarexDetectFailDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;
    private Button negativeButton;
    private Button positiveButton;

    public WelvarexDetectFailDialog(Context context) {
        this.context = context;
    }

    public WelvarexDetectFailDialog builder() {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, padding, 0, padding);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        negativeButton.setText("取消");
        positiveButton = new Button(context);
        positiveButton.setText("重新检测");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(negativeButton, lp);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        return this;
    }

    public WelvarexDetectFailDialog setNegativeButtonClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public WelvarexDetectFailDialog setPositiveButtonClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * No content hides the explanation line.
     */
    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
