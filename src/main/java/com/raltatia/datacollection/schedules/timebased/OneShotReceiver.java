/*
 * schedule stores a row with period 0 and sets an AlarmManager alarm. When the alarm fires,
 * onReceive runs the routine only if that row still exists, after clearing the alarm and all
 * one-shot rows. schedule first deletes every one-shot row and reuses the same PendingIntent, so
 * scheduling a second one-shot routine replaces the first.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.utils.Utils;

/**
 * Runs a one-shot routine once, from an alarm aimed at this receiver with the routine name as an
 * extra. The intent carries nothing else, so there is one one-shot alarm at a time and
 * cancel(new Intent(context, OneShotReceiver.class)) finds it.
 */
public class OneShotReceiver extends BroadcastReceiver {

    public static final String EXTRA_ROUTINE = "routine";

    public static final class InstanceHolder {
        public static final OneShotReceiver instance = new OneShotReceiver();
    }

    public static OneShotReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.setContext(context);
        // Restores the routines first, because a killed process holds none and runRoutine would
        // find nothing.
        PeriodicReceiver.restoreCollection(context);
        String routine = intent.getStringExtra(EXTRA_ROUTINE);
        // A one-shot whose row is gone was cancelled or cleared after the alarm was set.
        boolean armed = AlarmDatabase.getInstance().getPeriod(routine) == 0;
        // Runs before the routine, so the spent PendingIntent and all one-shot rows are gone and
        // isArmed is false while the routine runs.
        cancel(new Intent(context, OneShotReceiver.class));
        if (armed) {
            RoutineManager.SingletonHolder.instance.runRoutine(routine, System.currentTimeMillis());
        }
    }

    /**
     * Sets the alarm to run the routine once, delay milliseconds from now, replacing any one-shot
     * alarm set before.
     */
    public void schedule(String routineName, long delay) {
        Context context = RaltaTiaNdcSdk.context;
        long time = System.currentTimeMillis() + delay;
        AlarmDatabase.getInstance().deleteOneShots();
        AlarmDatabase.getInstance().save(routineName, time, 0);
        // This Intent matches cancel's bare Intent because extras take no part in PendingIntent
        // matching.
        Intent intent = new Intent(context, OneShotReceiver.class).putExtra(EXTRA_ROUTINE, routineName);
        // Setting an alarm with the same PendingIntent replaces the earlier one, and
        // FLAG_UPDATE_CURRENT writes the new routine name into its extra.
        PeriodicReceiver.alarmManager(context).set(AlarmManager.RTC_WAKEUP, time,
                PendingIntent.getBroadcast(context, 0, intent,
                        PeriodicReceiver.immutable(PendingIntent.FLAG_UPDATE_CURRENT)));
    }

    public void cancel(Intent intent) {
        Context context = RaltaTiaNdcSdk.context;
        // FLAG_NO_CREATE gives null when no such PendingIntent exists, so cancel never creates
        // one.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PeriodicReceiver.immutable(PendingIntent.FLAG_NO_CREATE));
        if (operation != null) {
            PeriodicReceiver.alarmManager(context).cancel(operation);
            operation.cancel();
        }
        AlarmDatabase.getInstance().deleteOneShots();
    }

    public boolean isArmed(String routineName) {
        Context context = RaltaTiaNdcSdk.context;
        // The row check names the routine, while the PendingIntent check only confirms that some
        // one-shot alarm is live. That is enough because schedule keeps a single one-shot row.
        return AlarmDatabase.getInstance().getPeriod(routineName) == 0
                && PendingIntent.getBroadcast(context, 0, new Intent(context, OneShotReceiver.class),
                PeriodicReceiver.immutable(PendingIntent.FLAG_NO_CREATE)) != null;
    }
}
