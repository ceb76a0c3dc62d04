package com.obbevex.awards_system_final.util;

import android.app.Activity;

/**
 * Activity 状态
 */
public class ActivityUtils {

    /**
     * Activity 存在且未销毁时返回 true；正在结束（finish 之后、销毁之前）的仍算存活，
     * 所以结束前发出的提示还能显示
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isDestroyed();
    }
}
