/*
 * Checks the two location stores and how a location fix reaches measurements and routines, with
 * fixes fed through Robolectric's LocationManager shadow. useFused switches the shared config to
 * the fused store and resets that store's singleton, so each test starts it from scratch. fix
 * builds a network fix stamped with the current elapsed time, and locationManager turns the
 * network provider on. The threaded tests wait by polling: with a queue or latch timeout, or with
 * waitFor, which checks its condition every 20 ms for up to 10 s. They clean up in finally blocks
 * so that routines and store threads do not leak into later tests.
 */
package com.raltatia.datacollection.measurements.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.SpeedTestConfig;
import com.raltatia.datacollection.measurements.CoreSpeedMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.schedules.ScheduleByEvent;
import com.raltatia.datacollection.schedules.ScheduleManager.Event;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.monitors.CheckHasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.HasLocationMonitor;
import com.raltatia.datacollection.threading.RoutinesTest;
import com.raltatia.datacollection.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends RaltatiaTestSupport {

    /** Switches the config to the fused store and lets it set itself up again in this test. */
    static FusedLocationDataStore useFused() {
        ConfigManager.getInstance().config.useFusedLocation = true;
        FusedLocationDataStore store = FusedLocationDataStore.InstanceHolder.INSTANCE;
        // If an earlier test left the store running, updates are removed and its thread is stopped
        // before the references are dropped. Otherwise the old thread could keep delivering fixes.
        if (store.handlerThread != null) {
            store.locationClient.removeLocationUpdates(store.locationCallback);
            store.handlerThread.quit();
            store.handlerThread = null;
        }
        store.locationClient = null;
        store.lastUpdateTime = 0;
        store.listeners.clear();
        return store;
    }

    /**
     * The timestamp is the current elapsed time, so the fix is as recent as possible when the
     * store checks it.
     */
    private Location fix(double latitude, float accuracy) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setAccuracy(accuracy);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private LocationManager locationManager() {
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The provider is turned on so that the store's requests for network updates are served.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return manager;
    }

    @Test
    public void googleApiStoreDeliversFixesToListenersAndKeepsTheLastInPreferences() throws Exception {
        LocationManager manager = locationManager();
        // The store is built from the SDK's shared singletons and the real Play services APIs,
        // with no mocks.
        GoogleApiLocationDataStore store = new GoogleApiLocationDataStore(app, PreferenceManager.InstanceHolder.instance,
                ConfigManager.getInstance().config, new GoogleApiClient.Builder(app), new LocationDeviceSettings(app),
                PermissionsManager.SingletonHolder.INSTANCE, LocationServices.FusedLocationApi, LocationServices.SettingsApi);
        BlockingQueue<TimeFixedLocation> heard = new LinkedBlockingQueue<>();
        LocationDataStoreListener first = heard::add;
        store.addListener(first);
        // The client connects, checks the settings and asks for network updates on its own thread.
        TimeFixedLocation received = null;
        // Fixes are simulated repeatedly, for up to 50 × 100 ms = 5 s, because fixes sent before
        // the client has connected and registered are lost.
        for (int i = 0; i < 50 && received == null; i++) {
            shadowOf(manager).simulateLocation(fix(52.5, 20f));
            received = heard.poll(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(store.locationSettings.balancePowerEnabled.get());
        assertEquals(52.5, received.latitude, 0);
        assertEquals(52.5, store.getLocation().latitude, 0);
        assertEquals(52.5, PreferenceManager.InstanceHolder.instance.loadLocation().latitude, 0);

        // A listener added while the fix is recent hears it at once.
        BlockingQueue<TimeFixedLocation> late = new LinkedBlockingQueue<>();
        LocationDataStoreListener second = late::add;
        store.addListener(second);
        // The fix already stored is handed to the new listener when it is added, without any new
        // simulated fix.
        assertEquals(52.5, late.poll(1, TimeUnit.SECONDS).latitude, 0);

        // Five seconds after the last listener leaves, the client and its thread are released.
        store.removeListener(first);
        store.removeListener(second);
        GoogleApiClient client = store.client;
        HandlerThread thread = store.handlerThread;
        // Advancing the store thread's looper by 5 s runs the delayed release. join then allows up
        // to 2 s for the thread to exit.
        shadowOf(thread.getLooper()).idleFor(5, TimeUnit.SECONDS);
        thread.join(2000);
        assertFalse(client.isConnected() || thread.isAlive());
        // A later listener, with no recent fix, connects again and hears a fix.
        store.lastLocation = null;
        heard.clear();
        store.addListener(first);
        for (int i = 0; i < 50 && (received = heard.poll(100, TimeUnit.MILLISECONDS)) == null; i++) {
            shadowOf(manager).simulateLocation(fix(52.6, 20f));
        }
        assertNotNull(received);
        // The client and thread reconnected above are stopped by hand so that they do not outlive
        // the test.
        store.client.disconnect();
        store.handlerThread.quit();
    }

    @Test
    public void locationMeasurementEndsOnAValidFusedFixOrAfterTwoSecondsAndTriggersRecentLocationRoutines() throws Exception {
        LocationManager manager = locationManager();
        FusedLocationDataStore store = useFused();
        // Without a recent fix the measurement waits two seconds.
        LocationMeasurement withoutFix = new LocationMeasurement();
        CountDownLatch timedOut = new CountDownLatch(1);
        withoutFix.addOnFinishListener(timedOut::countDown);
        withoutFix.perform(null);
        // The first await must fail and the second succeed, so the measurement finishes between 1
        // s and 4 s, which brackets its two-second wait.
        assertFalse(timedOut.await(1, TimeUnit.SECONDS));
        assertTrue(timedOut.await(3, TimeUnit.SECONDS));
        RoutinesTest.Recording onLocation = new RoutinesTest.Recording();
        // This routine records each run that the HAS_RECENT_LOCATION event triggers.
        RoutineManager.SingletonHolder.instance.addRoutine(Routine.getBuilder().setName("on_location").setMeasurementSchedule(onLocation,
                ScheduleByEvent.getBuilder().addMeasurementEvent(Event.HAS_RECENT_LOCATION).build()).build());
        // The flag is static and may still be true from an earlier test, so it is cleared before
        // it is checked.
        HasLocationMonitor.triggered = false;
        try {
            LocationMeasurement measurement = new LocationMeasurement();
            CountDownLatch finished = new CountDownLatch(1);
            measurement.addOnFinishListener(finished::countDown);
            measurement.perform(null);
            assertTrue(store.isLocationEnabled());
            // A fix less accurate than the config's threshold does not end it; a valid one does.
            store.onLocationUpdate(new TimeFixedLocation(fix(48.1, ConfigManager.getInstance().config.getLocationValidityThreshold() + 1)));
            assertFalse(finished.await(300, TimeUnit.MILLISECONDS));
            shadowOf(manager).simulateLocation(fix(48.2, 30f));
            assertTrue(finished.await(1500, TimeUnit.MILLISECONDS));
            assertTrue(onLocation.runs.poll(5, TimeUnit.SECONDS) != null);
            assertTrue(HasLocationMonitor.triggered);
            ContentValues row = measurement.result.fillContentValues(new ContentValues());
            // Both columns are joined into one string, so one assertion checks the latitude and
            // the accuracy that were stored.
            assertEquals("48.2 30.0", row.get("LATITUDE") + " " + row.get("LOC_ACCURACY"));
        } finally {
            RoutineManager.SingletonHolder.instance.removeRoutine("on_location");
        }

        // Resets the store again so that its update thread does not carry over into later tests.
        useFused();
    }

    /** The speed schedules name HAS_RECENT_LOCATION as an interrupter: a recent fix stops a running speed test. */
    @Test
    public void recentLocationInterruptsTheRunningSpeedRoutine() throws Exception {
        StandInServer.start();
        SpeedTestConfig speed = ConfigManager.getInstance().config.speedTestConfig;
        speed.uploadServers.put("akamai-local", StandInServer.baseUrl() + "/measurement/upload");
        speed.timeUrl = StandInServer.baseUrl() + "/measurement/time";
        speed.uploadDuration = 60000;
        speed.uploadMaxBytes = 0;
        SchedulePeriodic schedule = new SchedulePeriodic(Event.DEVICE_BOOT, 0, 21600000);
        schedule.interrupterEvents.add(Event.HAS_RECENT_LOCATION);
        RoutineManager routines = RoutineManager.SingletonHolder.instance;
        CoreSpeedMeasurement speedTest = new CoreSpeedMeasurement();
        routines.addRoutine(Routine.getBuilder().setName("speeds").setMeasurementSchedule(speedTest, schedule).build());
        // Adding a routine whose schedule names this event must turn both location monitors on.
        assertTrue(CheckHasLocationMonitor.enabled && HasLocationMonitor.enabled);
        HasLocationMonitor.triggered = false;
        LocationManager manager = locationManager();
        useFused();
        try {
            routines.runRoutine("speeds", System.currentTimeMillis());
            // uploading: the server's address is known
            waitFor(() -> speedTest.result != null && speedTest.result.ip != null);
            // the store asks for updates on its own thread: fixes until the measurement hears one
            new LocationMeasurement().perform(null);
            // Each poll simulates a new fix, because the store may not yet be listening when the
            // first fixes arrive.
            waitFor(() -> {
                shadowOf(manager).simulateLocation(fix(48.2, 30f));
                return HasLocationMonitor.triggered;
            });
            // well before its 60 s
            waitFor(() -> !isRunning(routines, "speeds"));
        } finally {
            routines.removeRoutine("speeds");
        }
        // Removing the only routine that used the event must turn both monitors off again.
        assertFalse(CheckHasLocationMonitor.enabled || HasLocationMonitor.enabled);
        useFused();
    }

    /**
     * The deadline is checked before each sleep, so a condition that never holds fails with "timed
     * out" after about 10 s.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static boolean isRunning(RoutineManager routines, String name) {
        // The map is read while holding the manager's own monitor, since the routine threads
        // change it.
        synchronized (routines) {
            return routines.runningRoutines.containsKey(name);
        }
    }
}
