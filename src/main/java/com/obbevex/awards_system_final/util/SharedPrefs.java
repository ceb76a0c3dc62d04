/*
 * Reads and writes boolean, int and string values in one private preferences file, opening it
 * lazily on first use with the context from JiShengApplication.getInstance() and caching it in a
 * static field shared by every call.
 */
package com.obbevex.awards_system_final.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbevex.awards_system_final.base.JiShengApplication;

/**
 * 读写 shared preferences 文件；
 */
public class SharedPrefs {
    private static SharedPreferences prefs = null;
    private static final String tableName = "hnsc_info";

    // 设置一个得到SharedPreferences静态方法
    private static void initPrefs(Context context) {
        if (prefs == null) {
            // Created once; later calls reuse the cached object whatever context they pass.
            prefs = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
        }
    }

    /**
     * 以Boolean类型的键值对保存
     */
    public static void putBoolean(String key, boolean value) {
        initPrefs(JiShengApplication.getInstance());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk asynchronously, so a
        // following get sees the new value without waiting.
        edit.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        initPrefs(JiShengApplication.getInstance());
        // Returns defValue when the key is absent; a key stored with another type throws
        // ClassCastException.
        return prefs.getBoolean(key, defValue);
    }

    /* 以int值保存*/
    public static int getInt(String key, int defValue) {
        initPrefs(JiShengApplication.getInstance());
        return prefs.getInt(key, defValue);
    }

    public static void putInt(String key, int i) {
        initPrefs(JiShengApplication.getInstance());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, i);
        edit.apply();
    }

    public static String getString(String key, String defValue) {
        initPrefs(JiShengApplication.getInstance());
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        initPrefs(JiShengApplication.getInstance());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

}
