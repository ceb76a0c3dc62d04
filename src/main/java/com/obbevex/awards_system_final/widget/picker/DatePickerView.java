/*
 * Each show() builds a dialog anchored to the bottom of the screen, with cancel and confirm
 * buttons above a DatePicker that is limited to the builder's range and starts at the stored date.
 * Confirm merges the picked year, month and day into a copy of that date and reports it; cancel
 * reports the cancellation. Both buttons dismiss the dialog before calling the listener.
 */
package com.obbevex.awards_system_final.widget.picker;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 日期选择器：底部弹出的对话框，上方为取消、确定按钮，下方为年月日选择；
 * 确定时回调 DateSelectListener.onDateSelect，取消时回调 onDateCancel
 */
public class DatePickerView {

    private final DatePickerBuilder options;
    private Calendar date = Calendar.getInstance();
    /**
     * Only the dialog from the latest show() is kept, so dismiss() acts on that one.
     */
    private Dialog dialog;

    DatePickerView(DatePickerBuilder options) {
        this.options = options;
    }

    /**
     * 打开时显示的日期
     */
    public void setDate(Calendar date) {
        // Cloning keeps later changes to the caller's Calendar out of the picker; null means the
        // current time.
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
    }

    public void show() {
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (options.bgColor != 0) {
            root.setBackgroundColor(options.bgColor);
        }

        LinearLayout bar = new LinearLayout(options.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(options.context);
        cancel.setText(options.cancelText);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.submitTextSize);
        Button submit = new Button(options.context);
        submit.setText(options.submitText);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.submitTextSize);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        DatePicker picker = new DatePicker(options.context);
        // The range limits are applied before updateDate positions the picker.
        if (options.startDate != null) {
            picker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            picker.setMaxDate(options.endDate.getTimeInMillis());
        }
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        root.addView(picker);

        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Closing by an outside tap or the back key only dismisses the dialog; neither listener
        // method is called.
        dialog.setCanceledOnTouchOutside(options.outsideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width at the bottom, with the height fitting the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> {
            dismiss();
            if (options.listener != null) {
                options.listener.onDateCancel();
            }
        });
        submit.setOnClickListener(v -> {
            // Copying the opening date keeps its time of day and other fields; only year, month
            // and day change. Calendar and DatePicker both count months from 0, so the values pass
            // across unchanged.
            Calendar picked = (Calendar) date.clone();
            picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            dismiss();
            if (options.listener != null) {
                options.listener.onDateSelect(picked.getTime(), v);
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
