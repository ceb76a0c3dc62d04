package com.obbevex.awards_system_final.util.network;

import android.content.Context;

/**
 * The checks NetworkUtils delegates to. They report on the device's active default network.
 */
public interface NetworkChecker {
    /**
     * Checking whether the active connection is Wi-Fi
     *
     * @param context available context
     * @return <strong> true </strong> when the active connection is Wi-Fi,
     * <strong> false </strong> otherwise
     */
    boolean isWifiConnected(Context context);

    /**
     * Checking whether there is an available internet connection
     *
     * @param context available context
     * @return <strong> true </strong> when connection is available,
     * <strong> false </strong> otherwise
     */
    boolean isNetworkAvailable(Context context);
}
