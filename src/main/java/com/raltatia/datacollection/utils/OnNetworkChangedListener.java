/*
 * Callbacks for the first network reading and for each later change.
 */
package com.raltatia.datacollection.utils;

public interface OnNetworkChangedListener {

    void onNetworkDetected(NetworkType networkType);

    void onNetworkChanged(NetworkType networkType);
}
