// Stand-in for the Android-PickerView library (com.bigkoo, not served here): collects the options
// of a date picker and builds a TimePickerView. Members with obfuscated names keep those names.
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
    /** Styling options the code sets under obfuscated names; kept, not drawn by this stand-in. */
    public int contentTextSize = 18;
    public int colorA;
    public int colorC;
    public int colorD;
    public int colorE;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Text of the cancel button. */
    public TimePickerBuilder a(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** Text of the confirm button. */
    public TimePickerBuilder b(String submitText) {
        this.submitText = submitText;
        return this;
    }

    /** Text size of the buttons, in sp. */
    public TimePickerBuilder b(int size) {
        this.buttonTextSize = size;
        return this;
    }

    public TimePickerBuilder f(int size) {
        this.contentTextSize = size;
        return this;
    }

    public TimePickerBuilder a(int color) {
        this.colorA = color;
        return this;
    }

    public TimePickerBuilder c(int color) {
        this.colorC = color;
        return this;
    }

    public TimePickerBuilder d(int color) {
        this.colorD = color;
        return this;
    }

    public TimePickerBuilder e(int color) {
        this.colorE = color;
        return this;
    }

    public TimePickerBuilder a(boolean flag) {
        this.flagA = flag;
        return this;
    }

    public TimePickerBuilder b(boolean flag) {
        this.flagB = flag;
        return this;
    }

    public TimePickerBuilder c(boolean flag) {
        this.flagC = flag;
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
