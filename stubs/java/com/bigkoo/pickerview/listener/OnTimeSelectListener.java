// Stand-in for the Android-PickerView library (com.bigkoo, not served here): called with the date
// picked when the confirm button is clicked.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
