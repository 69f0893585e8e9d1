/*
 * Reads the device's active network from ConnectivityManager and returns its type and subtype as a
 * NetworkType.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network from ConnectivityManager.
 */
public class NetworkDetector {

    /**
     * Used only to look up the connectivity service.
     */
    public final Context context;

    public NetworkDetector(Context context) {
        this.context = context;
    }

    /**
     * Without a connectivity service or an active network, type and subtype are -1.
     */
    public NetworkType detectNetworkType() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing service and no active network give a null here, and both lead to the -1
        // pair.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return new NetworkType(-1, -1);
        }
        // The values are ConnectivityManager's raw constants and are passed through unmapped.
        return new NetworkType(networkInfo.getType(), networkInfo.getSubtype());
    }
}
