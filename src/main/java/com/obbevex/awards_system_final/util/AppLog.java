/*
 * Logging methods whose info, warn and error bodies are empty; debug forwards to info, so nothing
 * is output.
 */
package com.obbevex.awards_system_final.util;

/**
 * 日志打印（输出已关闭）
 */
public class AppLog {

    public static void debug(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }
}
