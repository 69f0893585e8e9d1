/*
 * An empty receiver that exists so that a query for receivers of ACTION lists this package.
 */
package com.raltatia.datacollection.routines;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Marks the host as a data collector: shouldRunCollection() of each partner app elects among the
 * packages holding a receiver for ACTION. Nothing is done on receipt.
 */
public class DataCollectorReceiver extends BroadcastReceiver {

    /**
     * Intent filter matching compares this exact string, so every app doing the lookup must use
     * the same value.
     */
    public static final String ACTION = "com.raltatia.IS_DATA_COLLECTOR";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
