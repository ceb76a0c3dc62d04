/*
 * Answers connectivity questions from the ConnectivityManager's active network: whether it is
 * Wi-Fi and whether it is available. Both methods are synchronized on the instance and return
 * false when the service or the active network is absent.
 */
package com.obbevex.awards_system_final.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheckerImpl implements NetworkChecker {

    @Override
    public synchronized boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connMgr) {
            // getActiveNetworkInfo returns null when no network is active, and that case counts as
            // not Wi-Fi.
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // check Wi-Fi
            return null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            return false;
        }
    }

    @Override
    public synchronized boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isAvailable());
        }
        return false;
    }
}
