/*
 * The broadcast's content is not read: receiving it only raises a shared pending flag for later
 * location measurements.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Once it has received its broadcast, the location measurements look for a significant move
 * (more than 30 m, at least 25 minutes after the last one) and raise
 * SIGNIFICANT_LOCATION_AND_TIME_CHANGE.
 */
public class SignificantLocationAndTimeChangeReceiver extends BroadcastReceiver {

    public static final class InstanceHolder {
        public static final SignificantLocationAndTimeChangeReceiver instance = new SignificantLocationAndTimeChangeReceiver();
    }

    public final AtomicBoolean pending = new AtomicBoolean(false);

    public static SignificantLocationAndTimeChangeReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sets the flag on the shared instance rather than on this, because the system may deliver
        // the broadcast to a separately created receiver object. This class never clears the flag.
        getInstance().pending.set(true);
    }
}
