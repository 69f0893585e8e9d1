/*
 * Each broadcast updates the static flag and raises the matching event through
 * RoutineService.trigger on the delivering thread. Every broadcast raises an event, even when the
 * state is unchanged, so a repeated announcement runs routines on that event again.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Told when an intensive data transfer starts or ends (boolean extra EXTRA_ACTIVE): keeps the
 * flag and raises INTENSIVE_DATA_TRANSFER_ON or _OFF.
 */
public class IntensiveDataTransferReceiver extends BroadcastReceiver {

    public static final String EXTRA_ACTIVE = "intensive_transfer_active";

    public static final AtomicBoolean intensiveTransferActive = new AtomicBoolean(false);

    public static final class InstanceHolder {
        public static final IntensiveDataTransferReceiver instance = new IntensiveDataTransferReceiver();
    }

    public static IntensiveDataTransferReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as false, so a bare broadcast counts as the end of a transfer.
        boolean active = intent.getBooleanExtra(EXTRA_ACTIVE, false);
        intensiveTransferActive.set(active);
        RoutineService.trigger(active
                ? ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_ON
                : ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF, null);
    }
}
