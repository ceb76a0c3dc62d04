/*
 * Starts the target activity from the given activity with an explicit intent carrying no extras.
 */
package com.obbevex.awards_system_final.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 跳转页面
 */
public class ActivityNavigator {

    public static void launch(Activity act, Class<?> target) {
        Intent intent = new Intent();
        intent.setClass(act, target);
        act.startActivity(intent);
    }
}
