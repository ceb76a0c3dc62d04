// Stand-in for the welvarex liveness SDK's debug logger (com.welvarex.sdk, not served here):
// writes to the Android log.
package com.welvarex.sdk.utils;

import android.util.Log;

public class LogDebug {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
