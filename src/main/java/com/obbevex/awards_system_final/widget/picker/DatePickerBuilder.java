/*
 * Holds the date picker's settings and their defaults in package-private fields that
 * DatePickerView reads directly when it is shown. Each setter returns the builder for chaining,
 * and build() hands this same builder, not a copy, to a new DatePickerView.
 */
package com.obbevex.awards_system_final.widget.picker;

import android.content.Context;

import java.util.Calendar;

/**
 * 日期选择器的参数，build() 得到 DatePickerView
 */
public class DatePickerBuilder {

    final Context context;
    final DateSelectListener listener;
    // 年、月、日、时、分、秒是否显示
    boolean[] type = {true, true, true, false, false, false};
    String cancelText = "取消";
    String submitText = "确定";
    int submitTextSize = 17;
    int contentTextSize = 18;
    boolean centerLabel = true;
    boolean dividerEnabled = true;
    /**
     * Colour fields default to 0; DatePickerView applies bgColor only when it is not 0, so 0 keeps
     * the default background.
     */
    int textColorOut;
    int textColorCenter;
    int dividerColor;
    int bgColor;
    Calendar startDate;
    Calendar endDate;
    /**
     * The default of true lets a tap outside the dialog close it.
     */
    boolean outsideCancelable = true;

    public DatePickerBuilder(Context context, DateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DatePickerBuilder setType(boolean[] type) {
        // Stores the caller's array itself, so later changes to that array also change this
        // builder.
        this.type = type;
        return this;
    }

    public DatePickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DatePickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public DatePickerBuilder setSubmitTextSize(int submitTextSize) {
        this.submitTextSize = submitTextSize;
        return this;
    }

    public DatePickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public DatePickerBuilder setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public DatePickerBuilder setDividerEnabled(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
        return this;
    }

    public DatePickerBuilder setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    public DatePickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public DatePickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public DatePickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /**
     * 可选日期范围，为 null 的一端不限
     */
    public DatePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        // Also kept by reference and only read when the picker is shown, as milliseconds for the
        // DatePicker's minimum and maximum.
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public DatePickerBuilder setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    public DatePickerView build() {
        // Because the view keeps this builder, changing the builder after build() still affects
        // the next show().
        return new DatePickerView(this);
    }
}
