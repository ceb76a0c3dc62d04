// Stand-in for the Android-PickerView library (com.bigkoo, not served here): collects the options
// of a date picker and builds a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    public final Context context;
    public final OnTimeSelectListener listener;
    /** Which of year, month, day, hour, minute, second are picked. */
    public boolean[] type = {true, true, true, false, false, false};
    public String cancelText = "Cancel";
    public String submitText = "OK";
    public Calendar startDate;
    public Calendar endDate;
    /** Text size in sp of the two buttons. */
    public int buttonTextSize = 17;
    /** Styling options the code sets; kept, not drawn by this stand-in. */
    public int contentTextSize = 18;
    public int bgColor;
    public int dividerColor;
    public int textColorOut;
    public int textColorCenter;
    public boolean outSideCancelable;
    public boolean dividerEnabled;
    public boolean centerLabel;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Text of the cancel button. */
    public TimePickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** Text of the confirm button. */
    public TimePickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    /** Text size of the buttons, in sp. */
    public TimePickerBuilder setSubCalSize(int size) {
        this.buttonTextSize = size;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color) {
        this.textColorOut = color;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean flag) {
        this.outSideCancelable = flag;
        return this;
    }

    public TimePickerBuilder setDividerEnabled(boolean flag) {
        this.dividerEnabled = flag;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean flag) {
        this.centerLabel = flag;
        return this;
    }

    /** Earliest and latest date that can be picked; null leaves that end open. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
