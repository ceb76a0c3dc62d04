package com.obbevex.awards_system_final.util.network;

import android.content.Context;

public class NetworkUtils {
    /**
     * One shared checker is used for all calls. Its synchronized methods make concurrent callers
     * run one at a time.
     */
    private static final NetworkChecker checker = new NetworkCheckerImpl();

    /**
     * Checking whether there is an available internet connection
     *
     * @param context available context
     * @return <strong> true </strong> when connection is available,
     * <strong> false </strong> otherwise
     */
    public static boolean isNetworkAvailable(Context context) {
        return checker.isNetworkAvailable(context);
    }

    /**
     * Checking whether the active connection is Wi-Fi
     *
     * @param context available context
     * @return <strong> true </strong> when the active connection is Wi-Fi,
     * <strong> false </strong> otherwise
     */
    public static boolean isWifiConnected(Context context) {
        return checker.isWifiConnected(context);
    }
}
