package com.obbevex.awards_system_final.util;

import android.app.Activity;

/**
 * Activity 状态
 */
public class ActivityUtils {

    /**
     * Activity 存在且未结束、未销毁时返回 true
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
