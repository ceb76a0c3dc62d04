package com.obbevex.awards_system_final.widget.picker;

import android.view.View;

import java.util.Date;

/**
 * 日期选择监听
 */
public interface DateSelectListener {

    /**
     * 点击确定时回调所选日期
     */
    void onDateSelect(Date date, View v);

    /**
     * 点击取消时回调
     */
    void onDateCancel();
}
