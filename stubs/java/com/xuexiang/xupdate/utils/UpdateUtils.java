// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Small helpers the prompter uses: the prompt text, the Wi-Fi check and the ignored version.
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.xuexiang.xupdate.entity.UpdateEntity;

public final class UpdateUtils {

    private static final String PREFS = "xupdate_prefs";
    private static final String KEY_IGNORED_VERSION = "ignored_version";

    private UpdateUtils() {
    }

    /** Prompt text: the package size (when known) and what changed. */
    public static String getDisplayUpdateInfo(Context context, UpdateEntity updateEntity) {
        StringBuilder text = new StringBuilder();
        if (updateEntity.getSize() > 0) {
            text.append("新版本大小：")
                    .append(Formatter.formatShortFileSize(context, updateEntity.getSize() * 1024));
        }
        if (!TextUtils.isEmpty(updateEntity.getUpdateContent())) {
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(updateEntity.getUpdateContent());
        }
        return text.toString();
    }

    /** Whether the active network is Wi-Fi. */
    @SuppressWarnings("deprecation")
    public static boolean checkWifi(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Remembers that the user does not want this version. */
    public static void saveIgnoreVersion(Context context, String versionName) {
        prefs(context).edit().putString(KEY_IGNORED_VERSION, versionName).apply();
    }

    /** Whether the user chose to skip this version. */
    public static boolean isIgnoredVersion(Context context, String versionName) {
        return versionName != null && versionName.equals(prefs(context).getString(KEY_IGNORED_VERSION, null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
