/*
 * Suppresses repeat triggers of the same key within 500 ms, using one process-wide static record
 * of the last accepted key and time shared by all callers.
 */
package com.obbevex.awards_system_final.util;

/**
 * 全局防止连续快速触发同一按钮/操作（指定时间内）
 */
public class FastClickGuard {

    private static long lastClickTime = 0L;
    private static int lastKey = -1;
    // 间隔时间 （这里采用500ms 以内判断为快速点击屏蔽）
    private static long minIntervalMs = 500L;

    private static boolean checkFastDoubleClick(int tag, long intervalMs) {
        long now = System.currentTimeMillis();
        long diff = lastClickTime;
        // Blocked calls leave the record unchanged: tag 5 accepted at 0 ms, blocked at 300 ms,
        // accepted at 600 ms; a different tag is always accepted.
        if (lastKey == tag && diff > 0 && (now - diff) < intervalMs) {
            AppLog.warn("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = now;
        lastKey = tag;
        return false;
    }

    /**
     * 判断是否快速重复触发
     *
     * @return true 表示是重复操作
     */
    public static boolean isFastDoubleClick() {
        return checkFastDoubleClick(-1, minIntervalMs);
    }

    /**
     * 判断是否快速重复触发
     *
     * @return true 表示是重复操作
     */
    public static boolean isFastDoubleClick(int tag) {
        return checkFastDoubleClick(tag, minIntervalMs);
    }
}
