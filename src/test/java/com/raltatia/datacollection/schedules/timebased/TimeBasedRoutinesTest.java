package com.raltatia.datacollection.schedules.timebased;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.base.EmptyMeasurement;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleManager.Event;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.sending.DailySendingConfig;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingCoreService;
import com.raltatia.datacollection.sending.SendingDatabase;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TimeBasedRoutinesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RoutineManager manager = RoutineManager.SingletonHolder.instance;

    /** Counts its runs; sleeps blockMs unless interrupted. */
    public static class Probe extends AbstractFinishListenable implements Measurement {
        /**
         * Static so the test can read runs without holding the instance that `add` passed to the
         * routine.
         */
        static final AtomicInteger runs = new AtomicInteger();
        /**
         * A latch cannot be reset, so the test replaces these before each run; volatile makes the
         * new latch visible to the measurement thread.
         */
        static volatile CountDownLatch started = new CountDownLatch(1);
        static volatile CountDownLatch finished = new CountDownLatch(1);
        static volatile long blockMs;
        static volatile boolean interrupted;

        @Override
        public MeasurementManager.MeasurementClass getType() {
            return MeasurementManager.MeasurementClass.TIME;
        }

        @Override
        public int getTimeRequired() {
            return 0;
        }

        @Override
        public void perform(MeasurementInstruction instruction) {
            // The order is count, signal start, block, report finish, release the test. A waiter
            // on `finished` therefore sees a run that is fully over.
            runs.incrementAndGet();
            started.countDown();
            try {
                Thread.sleep(blockMs);
            } catch (InterruptedException e) {
                interrupted = true;
            }
            notifyFinished();
            finished.countDown();
        }
    }

    @Before
    public void reset() {
        // The database singletons are nulled so the next `getInstance` builds them again for this
        // test's application; the manager, config and probe counters are reset as well.
        Utils.setContext(app);
        AlarmDatabase.instance = null;
        AlarmDatabase.database = null;
        SendingDatabase.instance = null;
        SendingDatabase.sqliteDatabase = null;
        MeasurementDatabase.instance = null;
        MeasurementDatabase.database = null;
        manager.clearRoutineState();
        manager.clearSchedules();
        manager.clearSessions();
        ConfigManager.getInstance().config = new ConfigImpl();
        Probe.runs.set(0);
        Probe.blockMs = 0;
        Probe.interrupted = false;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    /**
     * Registers a routine running a fresh `Probe`, adding the session as an interrupter only when
     * one is given.
     */
    private void add(String name, Schedule schedule, Session session) {
        Routine.Builder builder = new Routine.Builder().setName(name).setMeasurementSchedule(new Probe(), schedule);
        manager.addRoutine(session == null ? builder.build() : builder.addInterrupter(session).build());
    }

    /** Fires the alarm and waits until its run is over, or a moment when none should start. */
    private int fire(ShadowAlarmManager.ScheduledAlarm alarm, boolean expectRun) throws Exception {
        // A new latch per call, since the previous one may already be at zero.
        Probe.finished = new CountDownLatch(1);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // A repeating alarm has a positive interval and goes to `PeriodicReceiver`; a one-shot
        // alarm has interval 0 and goes to `OneShotReceiver`.
        if (alarm.interval > 0) {
            new PeriodicReceiver().onReceive(app, intent);
        } else {
            new OneShotReceiver().onReceive(app, intent);
        }
        // When no run is expected the wait is zero seconds, so the latch must still be unreleased.
        // The returned count is cumulative since `reset`.
        assertEquals(expectRun, Probe.finished.await(expectRun ? 5 : 0, TimeUnit.SECONDS));
        return Probe.runs.get();
    }

    @Test
    public void periodicAlarmRunsRoutineUntilSessionOrClear() throws Exception {
        // The periodic schedule has a 60000 ms interval and starts on device boot; the SCREEN_OFF
        // session can interrupt it.
        add("probe", new SchedulePeriodic(Event.DEVICE_BOOT, 1000, 60000), Session.get(Event.SCREEN_OFF));
        // Refreshing the base routines arms the alarm that the next line reads back.
        manager.notifyEvent(Event.REFRESH_BASE_ROUTINES, null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(60000, alarm.interval);
        assertEquals(1, fire(alarm, true));

        // the session's event interrupts the routine until its start event: boot
        manager.notifyEvent(Event.SCREEN_OFF, null);
        assertEquals(1, fire(alarm, false));
        // A boot broadcast restarts the interrupted routine, so the next fire runs it again and
        // the count reaches 2.
        new PeriodicReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, fire(alarm, true));

        // stored alarms deleted (clearRoutines): the alarm runs nothing and is cancelled
        AlarmDatabase.database.delete("alarms", null, null);
        assertEquals(2, fire(alarm, false));
        // Firing with no stored alarm also cancels the alarm in the alarm manager.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void interrupterEventStopsRunningMeasurement() throws Exception {
        // Start delay 0 and interval 60000; SCREEN_ON is set as the schedule's interrupter event.
        SchedulePeriodic schedule = new SchedulePeriodic(Event.DEVICE_BOOT, 0, 60000);
        schedule.interrupterEvents.add(Event.SCREEN_ON);
        add("probe", schedule, null);
        manager.notifyEvent(Event.DEVICE_BOOT, null);
        // The 30 s block keeps the measurement running when SCREEN_ON arrives, so `finished`
        // within 5 s proves the sleep was cut short.
        Probe.blockMs = 30000;
        Probe.started = new CountDownLatch(1);
        Probe.finished = new CountDownLatch(1);
        // Fired by hand rather than through `fire`, which would wait for the blocked run to
        // finish.
        new PeriodicReceiver().onReceive(app, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent());
        assertTrue(Probe.started.await(5, TimeUnit.SECONDS));
        manager.notifyEvent(Event.SCREEN_ON, null);
        assertTrue(Probe.finished.await(5, TimeUnit.SECONDS));
        assertTrue(Probe.interrupted);
    }

    @Test
    public void oneShotRunsOnceUntilArmedAgain() throws Exception {
        add("probe", new ScheduleOneShot(Event.DEVICE_BOOT, 5000), null);
        manager.notifyEvent(Event.REFRESH_BASE_ROUTINES, null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(0, alarm.interval);
        assertEquals(1, fire(alarm, true));
        // After one run the one-shot disarms itself, so firing the same alarm again runs nothing.
        assertFalse(OneShotReceiver.getInstance().isArmed("probe"));
        assertEquals(1, fire(alarm, false));

        // A refresh arms it again, and `cancel` disarms it; firing afterwards leaves the count at
        // 1.
        manager.notifyEvent(Event.REFRESH_BASE_ROUTINES, null);
        assertTrue(OneShotReceiver.getInstance().isArmed("probe"));
        OneShotReceiver.getInstance().cancel(new Intent(app, OneShotReceiver.class));
        assertFalse(OneShotReceiver.getInstance().isArmed("probe"));
        assertEquals(1, fire(alarm, false));
    }

    @Test
    public void dailyRoutineAndCoreSendSendRows() throws Exception {
        Calendar twoAm = Calendar.getInstance();
        twoAm.set(2020, 0, 10, 2, 0, 0);
        twoAm.set(Calendar.MILLISECOND, 0);
        // `getNextSendTime` returns the delay to the next send. At a local 02:00 the delay is
        // 3600000 ms, one hour. At exactly 03:00 it is a full day, 86400000 ms, so a time equal to
        // the send hour rolls to the next day.
        assertEquals(3600000L, DailySendingConfig.getNextSendTime(twoAm.getTimeInMillis()));
        assertEquals(86400000L, DailySendingConfig.getNextSendTime(twoAm.getTimeInMillis() + 3600000L));

        StandInServer.start();
        ContentValues row = new ContentValues();
        row.put("name", "cells");
        MeasurementDatabase.getInstance();
        MeasurementDatabase.database.insert("composite_measurements", null, row);
        // One row in `composite_measurements` is enough for the core reading to be sent and the
        // first-send flag stored.
        assertTrue(SendingCoreService.sendCoreReading());
        assertTrue(PreferenceManager.InstanceHolder.instance.getPreferences()
                .getBoolean("is_first_core_reading_sent", false));

        // A fresh row, so the daily send that follows has data to deliver.
        MeasurementDatabase.database.insert("composite_measurements", null, row);
        manager.addRoutine(new Routine.Builder().setName("daily").setMeasurementSchedule(new EmptyMeasurement(),
                new SchedulePeriodic(Event.DEVICE_BOOT, 1000, AlarmManager.INTERVAL_DAY)).build());
        manager.notifyEvent(Event.REFRESH_BASE_ROUTINES, null);
        new PeriodicReceiver().onReceive(app, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent());
        SendingDatabase sending = SendingDatabase.getInstance();
        // Sending runs off the test thread, so this polls up to 50 × 100 ms, about 5 s, until a
        // daily partial success is logged.
        for (int i = 0; i < 50 && sending.getLatestPartialSuccessTime(SendSingleDatabase.SendSchedule.DAILY) == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(sending.getLatestPartialSuccessTime(SendSingleDatabase.SendSchedule.DAILY) > 0);
    }
}
