/*
 * Callbacks for the first service state reading and for later changes.
 */
package com.raltatia.datacollection.utils;

public interface ServiceStateDetectorListener {

    void onServiceStateDetected(InternalServiceState serviceState);

    void onServiceStateChanged(InternalServiceState serviceState);
}
