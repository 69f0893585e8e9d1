/*
 * On older releases, sends the first core reading once its delay has passed. startSending sets a
 * wakeup alarm that broadcasts to this receiver, and onReceive then runs
 * SendingCoreService.sendCoreReading on a new thread. A failed send is not retried here.
 */
package com.raltatia.datacollection.sending;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;
import com.raltatia.datacollection.utils.Utils;

/**
 * Sends the first core reading once its delay has passed, from an alarm (releases before Oreo;
 * later ones use SendingCoreService). The send runs off the main thread.
 */
public class SendingCoreReceiver extends BroadcastReceiver {

    public static void startSending(Context context, long delayMs) {
        // Request code 0 and FLAG_UPDATE_CURRENT make every call produce the same PendingIntent,
        // so a later startSending replaces the pending alarm instead of adding another.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(context, SendingCoreReceiver.class),
                PeriodicReceiver.immutable(PendingIntent.FLAG_UPDATE_CURRENT));
        // RTC_WAKEUP takes an absolute wall-clock time and wakes the device when the alarm fires.
        PeriodicReceiver.alarmManager(context).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + delayMs, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.setContext(context);
        // goAsync keeps the broadcast alive after onReceive returns. The network send would
        // otherwise outlive the receiver.
        final PendingResult result = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SendingCoreService.sendCoreReading();
                } finally {
                    // finish runs in finally, so the broadcast is released even when the send
                    // throws.
                    result.finish();
                }
            }
        }, "SENDING_CORE").start();
    }
}
