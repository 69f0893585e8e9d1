/*
 * Tests, under Robolectric, the two service-state detectors, the continuous network detector, the
 * preference store and a set of helpers in the utils package. The shadow TelephonyManager and
 * ConnectivityManager feed states in. Blocking queues take the callbacks from the detectors' own
 * threads. Each poll waits at most five seconds, so a missing callback fails the test instead of
 * hanging it. The last test starts StandInServer to check HTTP response codes.
 */
package com.raltatia.datacollection.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.measurements.base.TimeFixedLocation;
import com.raltatia.datacollection.sending.SendingDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DetectionAndHelpersTest extends RaltatiaTestSupport {

    /**
     * Only the state is set, because the assertions compare nothing but the reported state number.
     */
    private static ServiceState serviceState(int state) {
        ServiceState serviceState = new ServiceState();
        serviceState.setState(state);
        return serviceState;
    }

    /**
     * A connected, available NetworkInfo of the given type and subtype, which the shadow
     * ConnectivityManager then serves as the active network.
     */
    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void serviceStateProvidersReportTheFirstStateThenOnlyChanges() throws Exception {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // Both providers run through the same steps and must give the same callbacks, so one loop
        // checks the same contract for each.
        for (ServiceStateDetector detector : Arrays.asList(
                new ServiceStateProvider(new DefaultTelephonyUtils()), new ServiceStateProvider5g(new DefaultTelephonyUtils()))) {
            BlockingQueue<String> heard = new LinkedBlockingQueue<>();
            detector.listener = new ServiceStateDetectorListener() {
                @Override public void onServiceStateDetected(InternalServiceState s) { heard.add("detected " + s.state); }
                @Override public void onServiceStateChanged(InternalServiceState s) { heard.add("changed " + s.state); }
            };
            // The state is set before start, so the first report is this state as detected:
            // STATE_IN_SERVICE is 0, hence "detected 0".
            shadowOf(tm).setServiceState(serviceState(ServiceState.STATE_IN_SERVICE));
            detector.start(app);
            assertEquals("detected 0", heard.poll(5, TimeUnit.SECONDS));
            // Runs what the detector queued on its handler thread, so its listener is in place
            // before the next states are pushed.
            shadowOf(detector.handlerThread.getLooper()).idle();
            // Repeating IN_SERVICE must stay silent. Only the step to OUT_OF_SERVICE (1) may come
            // out, so the next entry has to be "changed 1".
            shadowOf(tm).setServiceState(serviceState(ServiceState.STATE_IN_SERVICE));
            shadowOf(tm).setServiceState(serviceState(ServiceState.STATE_OUT_OF_SERVICE));
            assertEquals("changed 1", heard.poll(5, TimeUnit.SECONDS));
            // The listener is unregistered before the thread ends, even with the thread busy.
            detector.handler.post(() -> LockSupport.parkNanos(200_000_000L));
            detector.stop();
            // No callback beyond the two polled ones, which shows the repeated state reported
            // nothing.
            assertTrue(heard.isEmpty());
            detector.handlerThread.join(2000);
            assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(tm).getEventFlags());
        }
    }

    @Test
    public void continuousDetectorReportsNetworkChanges() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Wi-Fi is active at start, so it is the detected network, which this listener drops; only
        // the later change is queued.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0));
        BlockingQueue<NetworkType> changes = new LinkedBlockingQueue<>();
        ContinuousNetworkDetector detector = new ContinuousNetworkDetector(new NetworkDetector(app), new OnNetworkChangedListener() {
            @Override public void onNetworkDetected(NetworkType networkType) { }
            @Override public void onNetworkChanged(NetworkType networkType) { changes.add(networkType); }
        });
        assertTrue(detector.start());
        // Gives the detector's thread time to take the Wi-Fi reading first, so the switch below
        // counts as a change.
        Thread.sleep(300);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        NetworkType changed = changes.poll(5, TimeUnit.SECONDS);
        // TYPE_MOBILE is 0 and NETWORK_TYPE_LTE is 13, so the reported change must read "0 13".
        assertEquals(ConnectivityManager.TYPE_MOBILE + " " + TelephonyManager.NETWORK_TYPE_LTE, changed.type + " " + changed.subtype);
        assertTrue(detector.stop());
        detector.thread.join(2000);
        assertFalse(detector.thread.isAlive());
    }

    @Test
    public void preferencesKeepTheLocationAndReadOldFloatDoubles() {
        PreferenceManager prefs = PreferenceManager.InstanceHolder.instance;
        TimeFixedLocation location = new TimeFixedLocation("gps");
        // Twelve decimals are more than a float keeps, so equal text after loading shows the
        // latitude round-trips at double precision.
        location.latitude = 52.123456789012;
        location.elapsedRealtimeMillis = 77;
        location.isFromMockProvider = true;
        prefs.saveLocation(location);
        TimeFixedLocation loaded = prefs.loadLocation();
        assertEquals("gps 77 true 52.123456789012", loaded.provider + " " + loaded.elapsedRealtimeMillis + " "
                + loaded.isFromMockProvider + " " + loaded.latitude);
        // A float written directly under a key must still be readable through getDoubleValue. 1.5
        // is exact as a float, so a zero delta holds.
        prefs.getPreferences().edit().putFloat("old", 1.5f).apply();
        assertEquals(1.5, prefs.getDoubleValue("old"), 0);
        // A second read still gives 1.5, so whatever the first read does with the float entry
        // leaves the value intact.
        assertEquals(1.5, prefs.getDoubleValue("old"), 0);
    }

    @Test
    public void utilsDbUtilsAndNetworkUtils() throws Exception {
        String fox = "The quick brown fox jumps over the lazy dog";
        // Fixed expected digests for one message and key: Base64 text from Utils, and upper-case
        // hex from NetworkUtils on the message bytes.
        assertEquals("97yD9DBThCSxMpjmqm+xQ+9NWaFJRhdZl0edvC0aPNg=", Utils.hmacSha256(fox, "key"));
        assertEquals("F7BC83F430538424B13298E6AA6FB143EF4D59A14946175997479DBC2D1A3CD8", NetworkUtils.hmacSha256(fox.getBytes(), "key"));
        // Only index 1 has weight, so it is picked every time; a total weight of zero gives -1.
        assertEquals(1, Utils.pickWeightedIndex(new int[]{0, 100, 0}));
        assertEquals(-1, Utils.pickWeightedIndex(new int[]{0}));
        // The delta is later minus earlier: 350 - 100 = 250 bytes and 12 - 10 = 2 packets.
        TrafficStats delta = Utils.computeDelta(new TrafficStats(100, 10), new TrafficStats(350, 12));
        assertEquals("250 2", delta.bytes + " " + delta.packets);
        assertTrue(Utils.canInitNetwork(app));
        // Going from version 4019 to 4020 yields exactly one statement, adding the SCHEDULE column
        // to the sending table.
        assertEquals(Arrays.asList("alter table sending add column SCHEDULE TEXT"),
                DbUtils.getAlterTableStatements(4020, 4019, "sending", SendingDatabase.Field.values()));

        StandInServer.start();
        // The status code is returned, not thrown, here 405. A text that is not a URL gives -1
        // instead of an exception.
        assertEquals(405, NetworkUtils.getHttpResponseCode(StandInServer.baseUrl() + "/raltatia/forget-me/"));
        assertEquals(-1, NetworkUtils.getHttpResponseCode("not a url"));
    }
}
