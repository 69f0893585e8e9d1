/*
 * Base for measurements that broadcast their heavy-transfer state to
 * IntensiveDataTransferReceiver. Subclasses call onMeasurementStarted before transferring and
 * onMeasurementFinished afterwards; the second call also notifies the finish listeners.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;

/**
 * A measurement that moves a lot of data itself: it tells IntensiveDataTransferReceiver that an
 * intensive transfer is on while it runs and off when it finishes, then its finish listeners.
 */
public abstract class IntensiveDataOffTransferable extends AbstractFinishListenable {

    public void onMeasurementStarted() {
        markIntensiveTransfer(true);
    }

    public void onMeasurementFinished() {
        markIntensiveTransfer(false);
        // The off broadcast is sent before the listeners are told.
        notifyFinished();
    }

    public static void markIntensiveTransfer(boolean active) {
        Context context = RaltaTiaNdcSdk.context;
        // Explicit intent addressed to the receiver class, built from the SDK's static context.
        context.sendBroadcast(new Intent(context, IntensiveDataTransferReceiver.class)
                .putExtra(IntensiveDataTransferReceiver.EXTRA_ACTIVE, active));
    }
}
