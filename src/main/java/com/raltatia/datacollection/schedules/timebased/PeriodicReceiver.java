/*
 * Each periodic routine gets its own PendingIntent, told apart by a URI built from its name.
 * Intent data takes part in PendingIntent matching while extras do not. When an alarm fires,
 * onReceive restores collection in a fresh process, then runs the routine if its row's period is
 * positive and the routine exists, and otherwise cancels the alarm. RoutineManager.notifyEvent
 * calls onEvent for every routine while holding its lock.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.ConfigRepositoryImpl;
import com.raltatia.datacollection.configurations.NetworkConfigImpl;
import com.raltatia.datacollection.configurations.RemoteConfigDownloader;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.base.EmptyMeasurement;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.routines.CollectionRoutineProcessor;
import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.TimeBasedSchedule;
import com.raltatia.datacollection.sending.DailySendingConfig;
import com.raltatia.datacollection.threading.RunMeasurementManager;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import org.json.JSONException;

/**
 * Runs the periodic routines: one repeating alarm per routine, aimed at this receiver with the
 * routine name in the intent data. Also arms the time-based routines on their events, and turns
 * BOOT_COMPLETED into the DEVICE_BOOT event.
 */
public class PeriodicReceiver extends BroadcastReceiver {

    public static final String SCHEME = "routine";

    public static final class InstanceHolder {
        public static final PeriodicReceiver instance = new PeriodicReceiver();
    }

    public static PeriodicReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.setContext(context);
        // Must come before getRoutine below, which would find no routine in a freshly started
        // process.
        restoreCollection(context);
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Boot broadcasts carry no routine URI, so they return before the data is read.
            RoutineService.trigger(ScheduleManager.Event.DEVICE_BOOT, null);
            return;
        }
        String name = intent.getData().getSchemeSpecificPart();
        RoutineManager manager = RoutineManager.SingletonHolder.instance;
        Routine routine = manager.getRoutine(name);
        // An alarm whose row is gone (clearRoutines) or whose routine was removed is disarmed.
        if (AlarmDatabase.getInstance().getPeriod(name) <= 0 || routine == null) {
            cancelRoutine(name);
            return;
        }
        manager.runRoutine(name, System.currentTimeMillis());
        // The daily routine measures nothing: its alarm is the daily send.
        if (routine.measurement instanceof EmptyMeasurement) {
            // Starts even when runRoutine above declined because of an interruption. It goes to
            // the measurement threads since a manifest receiver's onReceive runs on the main
            // thread.
            RunMeasurementManager.getInstance().start(new Runnable() {
                @Override
                public void run() {
                    DailySendingConfig.send();
                }
            });
        }
    }

    /**
     * Sets the routine's alarm: first after delay, then every period milliseconds. Replaces the
     * alarm the routine had.
     */
    public void schedule(String routineName, long delay, long period) {
        Context context = RaltaTiaNdcSdk.context;
        // Example: a delay of 60000 at time T sets the first alarm at T+60000, with later alarms
        // every period after that.
        long time = System.currentTimeMillis() + delay;
        // The row is written before the alarm is set, so an alarm that fires always finds it.
        AlarmDatabase.getInstance().save(routineName, time, period);
        // RTC_WAKEUP uses wall-clock time and wakes the device. setRepeating with the same
        // PendingIntent replaces any alarm the routine had.
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, time, period,
                pendingIntent(context, routineName, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public void cancelRoutine(String routineName) {
        Context context = RaltaTiaNdcSdk.context;
        // FLAG_NO_CREATE gives null when the routine has no PendingIntent, and the row is deleted
        // either way.
        PendingIntent operation = pendingIntent(context, routineName, PendingIntent.FLAG_NO_CREATE);
        if (operation != null) {
            alarmManager(context).cancel(operation);
            operation.cancel();
        }
        AlarmDatabase.getInstance().delete(routineName);
    }

    /**
     * True while the routine has an alarm set with this period.
     */
    public boolean isArmed(String routineName, long period) {
        // A stored period that differs from the schedule's counts as not armed, so
        // REFRESH_BASE_ROUTINES re-arms it with the new period.
        return AlarmDatabase.getInstance().getPeriod(routineName) == period
                && pendingIntent(RaltaTiaNdcSdk.context, routineName, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Arms a time-based routine on its start event, and on REFRESH_BASE_ROUTINES when it starts
     * with DEVICE_BOOT (which has passed already) and has no alarm set with its period. Stops
     * its running measurement on one of its schedule's interrupter events.
     */
    public static void onEvent(Routine routine, ScheduleManager.Event event) {
        if (!(routine.schedule instanceof TimeBasedSchedule)) {
            return;
        }
        TimeBasedSchedule schedule = (TimeBasedSchedule) routine.schedule;
        boolean periodic = schedule instanceof SchedulePeriodic;
        long period = periodic ? ((SchedulePeriodic) schedule).period : 0;
        // Example: a SchedulePeriodic starting on SCREEN_ON is rescheduled on every SCREEN_ON,
        // which moves its next run to delay from now.
        boolean arm = event == schedule.startEvent;
        // DEVICE_BOOT routines are armed again on REFRESH_BASE_ROUTINES only when their alarm is
        // missing, so a refresh does not restart a running period.
        if (!arm && event == ScheduleManager.Event.REFRESH_BASE_ROUTINES
                && schedule.startEvent == ScheduleManager.Event.DEVICE_BOOT) {
            arm = periodic ? !getInstance().isArmed(routine.name, period)
                    : !OneShotReceiver.getInstance().isArmed(routine.name);
        }
        if (arm) {
            if (periodic) {
                getInstance().schedule(routine.name, schedule.delay, period);
            } else {
                OneShotReceiver.getInstance().schedule(routine.name, schedule.delay);
            }
        }
        // Checked after arming, so an event that is both the start and an interrupter re-arms the
        // alarm and also stops the current run.
        if (schedule.interrupterEvents.contains(event)) {
            RoutineManager.SingletonHolder.instance.stopRoutine(routine.name);
        }
    }

    /**
     * In a fresh process (after a reboot, or when an alarm wakes a killed app) no routine is
     * held: while collection is enabled, the stored config is installed again and collection
     * restarts with the stored method.
     */
    public static void restoreCollection(Context context) {
        PreferenceManager prefs = PreferenceManager.InstanceHolder.instance;
        // A process that already holds routines has nothing to restore, and with collection
        // disabled there is nothing to start.
        if (!RoutineManager.SingletonHolder.instance.routines.isEmpty()
                || !prefs.getPreferences().getBoolean("pref_data_collection_enabled", false)) {
            return;
        }
        ConfigRepositoryImpl repository = new ConfigRepositoryImpl(context, Exceptions.from(prefs),
                new NetworkConfigImpl(), Installation.getInstance());
        try {
            RemoteConfigDownloader.SingletonHolder.instance.restore(repository, ConfigManager.getInstance(), prefs);
        } catch (JSONException e) {
            return;
        }
        CollectionRoutineProcessor.InstanceHolder.instance.startDataCollection(
                Installation.getInstance().getCollectionMethod());
    }

    public static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Android 12 and later want every PendingIntent marked mutable or immutable.
     */
    public static int immutable(int flags) {
        // FLAG_IMMUTABLE is added from API 23 on, where the flag exists; older versions get the
        // flags unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    public static PendingIntent pendingIntent(Context context, String routineName, int flags) {
        Intent intent = new Intent(context, PeriodicReceiver.class)
                .setData(Uri.fromParts(SCHEME, routineName, null));
        // Request code 0 is used for every routine, so routines differ only by their data URI.
        return PendingIntent.getBroadcast(context, 0, intent, immutable(flags));
    }
}
