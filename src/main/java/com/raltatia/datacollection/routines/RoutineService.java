/*
 * Both paths end in RoutineManager.notifyEvent on the calling thread, which for an intent is the
 * service's main thread.
 */
package com.raltatia.datacollection.routines;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.Utils;

/**
 * Hands events to the routines: in process through trigger(), or from an intent carrying the
 * event name under EXTRA_EVENT.
 */
public class RoutineService extends Service {

    public static final String EXTRA_EVENT = "event";

    public static void trigger(ScheduleManager.Event event, Bundle extras) {
        RoutineManager.SingletonHolder.instance.notifyEvent(event, extras);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.initFromService(this);
        String event = intent == null ? null : intent.getStringExtra(EXTRA_EVENT);
        if (event != null) {
            // The string must be an Event constant's exact name, since valueOf accepts nothing
            // else.
            trigger(ScheduleManager.Event.valueOf(event), intent.getExtras());
        }
        // stopSelf(startId) stops the service unless a newer command has arrived, and
        // START_NOT_STICKY keeps the system from restarting it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
