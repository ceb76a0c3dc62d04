// Stand-in for the Umeng analytics SDK (com.umeng, not served here): records nothing and sends
// nothing; an error report goes to the log only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void reportError(Context context, Throwable error) {
        Log.w(TAG, "reportError", error);
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, "reportError: " + error);
    }
}
