// Stand-in for the welvarex ID-card SDK's logger (cn.welvarex, not served here): writes debug lines
// to the Android log.
package cn.welvarex.utils;

import android.util.Log;

public class LFLog {

    private static final String TAG = "LFLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
