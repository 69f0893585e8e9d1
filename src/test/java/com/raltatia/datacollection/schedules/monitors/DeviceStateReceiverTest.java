/*
 * Exercises how device broadcasts reach routines once collection has started. The `send` helper
 * posts an intent and drains the main looper, so the receivers have run before each assertion.
 * Screen on and off arm the "cells" periodic alarm, and also start and end its interruption. Wi-Fi
 * and phone-state intents become events only when the state actually changes. Runs of the
 * recording probe are read back by routine name through `nextRun`.
 */
package com.raltatia.datacollection.schedules.monitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.routines.CollectionRoutineProcessor;
import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.schedules.ScheduleByEvent;
import com.raltatia.datacollection.schedules.ScheduleManager.Event;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;
import com.raltatia.datacollection.threading.RoutinesTest;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateReceiverTest {
    /**
     * The routine manager and processor are process-wide singletons, so `reset` restores a common
     * starting state before every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final RoutineManager routines = RoutineManager.SingletonHolder.instance;
    private final CollectionRoutineProcessor processor = CollectionRoutineProcessor.InstanceHolder.instance;

    /** Runs the routines named after the events they wait for. */
    private final RoutinesTest.Recording probe = new RoutinesTest.Recording();

    /**
     * Waits up to `ms` for the probe's next run and returns its routine name, or null on timeout.
     * Each routine is named after its event, so the name tells which event fired.
     */
    private String nextRun(long ms) throws InterruptedException {
        Object[] run = probe.runs.poll(ms, TimeUnit.MILLISECONDS);
        return run == null ? null : ((MeasurementInstruction) run[0]).name;
    }

    @Before
    public void reset() {
        RaltatiaTestSupport.startFromFreshInstall(app);
    }

    /**
     * Broadcast delivery happens on the main looper, so idling it makes the receivers run before
     * the caller asserts anything.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a Wi-Fi network-state intent carrying a `NetworkInfo` that is either CONNECTED or
     * DISCONNECTED.
     */
    private Intent wifi(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    private Intent phone(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    @Test
    public void screenStartsCellsRoutineAndEndsItsSession() {
        processor.startDataCollection(1);
        int period = ConfigManager.getInstance().config.getLocationPeriod();
        // Starting collection alone does not arm the "cells" alarm at the location period; the
        // first screen-on does.
        assertFalse(PeriodicReceiver.getInstance().isArmed("cells", period));
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(PeriodicReceiver.getInstance().isArmed("cells", period));
        // Screen-off puts "cells" among the interrupted routines, and the next screen-on takes it
        // out again.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(routines.interruptedRoutines.contains("cells"));
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(routines.interruptedRoutines.contains("cells"));

        // cleared collection hears no more
        processor.clearRoutines();
        // After `clearRoutines` no receiver is registered for screen-on any more.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
    }

    @Test
    public void wifiChangesAndCallEndsReachRoutines() throws Exception {
        // One recording routine per event, named after `event.name()`, so `nextRun` returns the
        // event that triggered it.
        for (Event event : new Event[]{Event.WIFI_CONNECTED, Event.WIFI_DISCONNECTED, Event.CALL_ENDED}) {
            routines.addRoutine(new Routine.Builder().setName(event.name()).setMeasurementSchedule(probe,
                    ScheduleByEvent.getBuilder().addMeasurementEvent(event).build()).build());
        }
        // the state already held when collection starts is no event
        app.sendStickyBroadcast(wifi(true));
        processor.startDataCollection(1);
        // Connected repeats the sticky state, so it yields no run; only the switch to disconnected
        // yields WIFI_DISCONNECTED.
        send(wifi(true));
        send(wifi(false));
        assertEquals("WIFI_DISCONNECTED", nextRun(5000));
        // The repeated disconnected state is ignored; only the change back to connected yields
        // WIFI_CONNECTED.
        send(wifi(false));
        send(wifi(true));
        assertEquals("WIFI_CONNECTED", nextRun(5000));

        // idle only after ringing or a call
        send(phone(TelephonyManager.EXTRA_STATE_IDLE));
        // Ringing then idle counts as a call that ended.
        send(phone(TelephonyManager.EXTRA_STATE_RINGING));
        send(phone(TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals("CALL_ENDED", nextRun(5000));
        // Off-hook then idle also ends a call.
        send(phone(TelephonyManager.EXTRA_STATE_OFFHOOK));
        send(phone(TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals("CALL_ENDED", nextRun(5000));
        // Nothing more arrives within 300 ms, so the first idle and the repeated Wi-Fi states
        // produced no runs.
        assertNull(nextRun(300));
    }
}
