/*
 * Drives UploadTest and CoreSpeedMeasurement against a local StandInServer. One upload entry
 * points at port 1, where nothing answers, and the other at a sink that adds received bytes to
 * MeasurementEndpoints.uploadedBytes. setUp starts the server, puts a SpeedTestConfig into the
 * shared ConfigManager and starts a thread that keeps Robolectric's clock moving; tearDown stops
 * that thread through the volatile flag. Tests wait on the Ends listener's latches or poll the
 * test's finished flag. They then compare the byte counts UploadTest reports with what the sink
 * received.
 */
package com.raltatia.datacollection.measurements.speedtest.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.Endpoint;
import com.raltatia.datacollection.configurations.SpeedTestConfig;
import com.raltatia.datacollection.measurements.CoreSpeedMeasurement;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.speedtest.GenericTest;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.datacollection.measurements.udptest.EventRecorderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.MeasurementEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTestTest extends RaltatiaTestSupport {

    SpeedTestConfig config;
    /**
     * volatile, so the clock thread sees tearDown's write and leaves its loop instead of spinning
     * past the end of the test.
     */
    volatile boolean running = true;
    /**
     * SystemClock is Robolectric's paused clock: moved along with the real one while a test runs.
     */
    Thread clock = new Thread(() -> {
        while (running) {
            // Each turn moves the paused clock by 5 ms and then sleeps 5 ms of real time, so the
            // two clocks stay roughly level.
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the thread early; the normal stop is running turning false.
                return;
            }
        }
    });

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        config = new SpeedTestConfig();
        config.timeUrl = StandInServer.baseUrl() + "/measurement/time";
        // There are two threads and two servers: the port-1 entry and the sink. The
        // speed-measurement test expects "cloudfront-down" to get latency -1 and "akamai-local" to
        // be chosen from this list.
        config.uploadDuration = 500;
        config.uploadThreads = 2;
        config.uploadServers.put("cloudfront-down", "http://localhost:1/upload");
        config.uploadServers.put("akamai-local", StandInServer.baseUrl() + "/measurement/upload");
        ConfigManager.getInstance().config.speedTestConfig = config;
        // JUnit 4 creates a new test-class instance for each test, so each test starts its own
        // clock thread.
        clock.start();
    }

    @After
    public void tearDown() {
        running = false;
    }

    /** Counts down when the test completes or when it ends with an error. */
    static class Ends implements GenericTest.TestListener {
        /**
         * Separate latches let a test wait for one outcome and also check the other never
         * happened, since an untouched latch keeps a count of 1.
         */
        final CountDownLatch complete = new CountDownLatch(1);
        final CountDownLatch error = new CountDownLatch(1);

        @Override public void onTransferStarted(SpeedMeasurementResult result) { }
        @Override public void onProgress(SpeedMeasurementResult result) { }
        @Override public void onTestComplete(SpeedMeasurementResult result) { complete.countDown(); }
        @Override public void onTestError(SpeedMeasurementResult result) { error.countDown(); }
    }

    private UploadTest start(String name, String url, Ends ends) {
        // The map is replaced by a single entry, so the provider comes from this name alone. The
        // later assertions treat 60000 and 2 as a 60 s test with two threads.
        config.uploadServers.clear();
        config.uploadServers.put(name, url);
        UploadTest test = new UploadTest(60000, 2, config, new UploadProviderFactory(), new EventRecorderImpl(), null, null);
        // The listener is set before start, so a callback made during start is not missed.
        test.testListener = ends;
        test.start(new SpeedMeasurementResult(), RaltaTiaNdcSdk.context);
        return test;
    }

    @Test
    public void everyProviderStreamsItsBytesToTheSinkAndTheCapEndsTheTestAtOnce() throws Exception {
        // A 300000-byte cap ends the 60 s test well before its duration.
        config.uploadMaxBytes = 300000;
        String sink = StandInServer.baseUrl() + "/measurement/upload";
        for (String name : new String[]{"akamai-local", "cf-edge"}) {
            // uploadedBytes keeps growing across passes and tests, so each pass measures only the
            // increase from this starting value.
            long before = MeasurementEndpoints.uploadedBytes.get();
            Ends ends = new Ends();
            UploadTest test = start(name, sink, ends);
            // a 60 s test, ended by the cap
            assertTrue(name, ends.complete.await(10, TimeUnit.SECONDS));
            // Joining every thread first lets each stream close, so the sink has counted all of
            // its bytes before the comparison.
            for (Thread thread : test.threads) {
                thread.join(5000);
            }
            // Cloudfront threads send their form field ahead of the data
            long payload = name.startsWith("cf") ? new CloudfrontUploadProviderHttp(new Endpoint(name, sink)).getPayload().length() : 0;
            // bytesSent counts only upload data, while the sink also receives the form payload
            // each thread sends first. With two threads the sink's increase is bytesSent + 2 ×
            // payload length. For the other name the payload is 0, and the totals must match
            // exactly.
            assertTrue(test.bytesSent >= 300000);
            assertEquals(name, test.bytesSent + 2 * payload, MeasurementEndpoints.uploadedBytes.get() - before);
        }
    }

    @Test
    public void uploadEndsWithTheErrorOnceEveryThreadFailed() throws Exception {
        Ends ends = new Ends();
        // Port 1 refuses every connection, so both threads fail. The error latch must fall within
        // 5 s, finished must be set, and complete must never be counted down.
        UploadTest test = start("cf-down", "http://localhost:1/upload", ends);
        assertTrue(ends.error.await(5, TimeUnit.SECONDS));
        assertTrue(test.finished);
        assertEquals(1, ends.complete.getCount());
    }

    @Test
    public void speedMeasurementUploadsToTheFastestServerAndSavesTheRow() throws Exception {
        long before = MeasurementEndpoints.uploadedBytes.get();
        CoreSpeedMeasurement measurement = new CoreSpeedMeasurement();
        // perform returns with the result filled, which the reads right after rely on.
        measurement.perform(new MeasurementInstruction("speeds", MeasurementManager.MeasurementClass.SPEED_TEST, true));

        SpeedMeasurementResult result = (SpeedMeasurementResult) measurement.retrieveResult();
        // The unreachable server's latency is recorded as -1, and the only reachable one becomes
        // the provider.
        assertEquals(-1L, (long) result.latencyTestResults.get("cloudfront-down"));
        assertEquals("akamai-local", result.providerName);
        assertTrue(result.bufferBytes > 0 && result.bufferDuration > 0 && result.getBufferSpeed() > 0);
        assertEquals("localhost", result.host);
        assertEquals("127.0.0.1", result.ip);
        // events is JSON text whose first object is the START event; the connect, host-detection
        // and STOP entries must follow.
        assertTrue(result.events, result.events.startsWith("{\"name\":\"START\""));
        assertTrue(result.events, result.events.contains("\"CONNECTED\"") && result.events.contains("\"IP_HOST_DETECTED\"")
                && result.events.contains("{\"name\":\"STOP\""));
        // Akamai over HTTP streams in chunks, so the sink gets the bytes once a thread has closed its stream
        for (int i = 0; i < 250 && MeasurementEndpoints.uploadedBytes.get() == before; i++) {
            Thread.sleep(20);
        }
        assertTrue(MeasurementEndpoints.uploadedBytes.get() > before);
        // The highest _id is the row this perform just saved. SP_UL_SIZE must equal bufferBytes
        // and SP_UL_THREADS the configured 2.
        Cursor row = MeasurementDatabase.database.rawQuery(
                "select name, SP_CDN, SP_UL_SIZE, SP_UL_THREADS, TIME, PACKAGE_NAME from composite_measurements order by _id desc limit 1", null);
        assertTrue(row.moveToFirst());
        assertEquals("speeds", row.getString(0));
        assertEquals(result.providerName, row.getString(1));
        assertEquals(result.bufferBytes, row.getLong(2));
        assertEquals(2, row.getInt(3));
        assertTrue(row.getLong(4) > 0);
        assertEquals(RaltaTiaNdcSdk.context.getPackageName(), row.getString(5));
        row.close();
    }

    @Test
    public void serverChoiceFallbacksAndErrors() {
        // a failing time service falls back to the device clock and the Akamai upload still runs
        config.timeUrl = StandInServer.baseUrl() + "/measurement/none";
        // Only the sink remains, so any choice lands on "akamai-local".
        config.uploadServers.remove("cloudfront-down");
        config.uploadMaxBytes = 100000;
        SpeedMeasurementResult result = new SpeedMeasurementResult();
        UploadTest test = new UploadTest(60000, 1, config, new UploadProviderFactory(), new EventRecorderImpl(), null, null);
        long started = System.currentTimeMillis();
        test.start(result, RaltaTiaNdcSdk.context);
        // No listener is set here, so the test polls finished for up to 10 s.
        while (!test.finished && System.currentTimeMillis() - started < 10000) {
            Thread.yield();
        }
        // no latency results: a random name from the list, and the byte cap ends the test early
        assertEquals("akamai-local", result.providerName);
        // Finishing in under 10 s of a 60 s test shows that the 100000-byte cap ended it.
        assertTrue(test.finished && System.currentTimeMillis() - started < 10000);
        assertTrue(test.bytesSent >= 100000);

        // an empty list: the marker name, a Cloudfront provider with no URL, no IP or host
        config.uploadServers.clear();
        result = new SpeedMeasurementResult();
        test = new UploadTest(60000, 1, config, new UploadProviderFactory(), new EventRecorderImpl(), null, null);
        test.start(result, RaltaTiaNdcSdk.context);
        assertEquals("server-list-empty-error", result.providerName);
        assertNull(result.ip);
        // stop returns the recorded events. They include IP_HOST_ERROR because the empty-list
        // provider has no host to resolve.
        String events = test.stop();
        assertTrue(events, events.contains("IP_HOST_ERROR"));
    }
}
