// Stand-in for the Android-PickerView library (com.bigkoo, not served here): a dialog with a
// cancel and a confirm button over an android.widget.DatePicker; confirm hands the picked date to
// the builder's OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder options;
    private Calendar date = Calendar.getInstance();
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    /** The date the picker opens on. */
    public void setDate(Calendar date) {
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
    }

    /** Shows the picker. */
    public void show() {
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(options.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(options.context);
        cancel.setText(options.cancelText);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.buttonTextSize);
        Button submit = new Button(options.context);
        submit.setText(options.submitText);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.buttonTextSize);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        // The library draws scroll wheels that follow the builder's type array, colors, text sizes
        // and outside-cancel flag; this stub always shows a platform DatePicker of year, month and
        // day and ignores those settings.
        DatePicker picker = new DatePicker(options.context);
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
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            Calendar picked = (Calendar) date.clone();
            picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            dismiss();
            if (options.listener != null) {
                options.listener.onTimeSelect(picked.getTime(), v);
            }
        });
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
