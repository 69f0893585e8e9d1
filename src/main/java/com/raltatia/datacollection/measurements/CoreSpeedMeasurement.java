/*
 * perform runs entirely on the caller's thread. It probes each upload server in config order and
 * records its latency, starts an UploadTest, and waits on a latch that either end callback
 * releases. It then stops the test, optionally saves the result to composite_measurements through
 * CoreMeasurement.save, and notifies the listeners.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.os.SystemClock;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.SpeedTestConfig;
import com.raltatia.datacollection.measurements.speedtest.GenericTest;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.datacollection.measurements.speedtest.upload.UploadProviderFactory;
import com.raltatia.datacollection.measurements.speedtest.upload.UploadTest;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.udptest.EventRecorderImpl;
import com.raltatia.datacollection.utils.ContinuousNetworkDetector;
import com.raltatia.datacollection.utils.DefaultTelephonyUtils;
import com.raltatia.datacollection.utils.NetworkDetector;
import com.raltatia.datacollection.utils.NetworkUtils;
import com.raltatia.datacollection.utils.ServiceStateProvider5g;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The speed test of the speed routines: a latency probe (HTTP HEAD) of every configured upload
 * server, then the upload test against the fastest one. Blocks until the upload ends, at most
 * uploadDuration + 10 s.
 */
public class CoreSpeedMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    /**
     * Replaced at the start of each perform, so retrieveResult gives null before the first run and
     * the latest run's object after it.
     */
    public transient SpeedMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.SPEED_TEST;
    }

    @Override
    public int getTimeRequired() {
        // Example: uploadDuration 10000 gives 20000. The int cast wraps only for durations above
        // Integer.MAX_VALUE minus 10000 milliseconds, about 24 days.
        return (int) ConfigManager.getInstance().config.speedTestConfig.uploadDuration + 10000;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        SpeedTestConfig config = ConfigManager.getInstance().config.speedTestConfig;
        Context context = RaltaTiaNdcSdk.context;
        result = new SpeedMeasurementResult();
        // The probes run one after another, so their time adds to the upload wait and grows with
        // the number of servers.
        for (Map.Entry<String, String> server : config.uploadServers.entrySet()) {
            long start = SystemClock.elapsedRealtime();
            // Any positive HTTP code counts as an answer, and the latency is then the elapsed
            // milliseconds, for example 85 for an 85 ms reply; no answer stores -1.
            boolean answered = NetworkUtils.getHttpResponseCode(server.getValue()) > 0;
            result.latencyTestResults.put(server.getKey(), answered ? SystemClock.elapsedRealtime() - start : -1);
        }

        UploadTest uploadTest = new UploadTest(config.uploadDuration, config.uploadThreads, config,
                new UploadProviderFactory(), new EventRecorderImpl(),
                new ContinuousNetworkDetector(new NetworkDetector(context), null),
                new ServiceStateProvider5g(new DefaultTelephonyUtils()));
        // Released by either completion or error, so whichever callback comes first ends the wait.
        final CountDownLatch done = new CountDownLatch(1);
        uploadTest.testListener = new GenericTest.TestListener() {
            @Override
            public void onTransferStarted(SpeedMeasurementResult result) {
            }

            @Override
            public void onProgress(SpeedMeasurementResult result) {
            }

            @Override
            public void onTestComplete(SpeedMeasurementResult result) {
                done.countDown();
            }

            @Override
            public void onTestError(SpeedMeasurementResult result) {
                done.countDown();
            }
        };
        uploadTest.start(result, context);
        try {
            // Waits at most uploadDuration + 10000 ms; on timeout the code carries on exactly as
            // on completion. An interrupt restores the thread's interrupt flag and falls through
            // to the same cleanup.
            done.await(config.uploadDuration + 10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // finishTest and stop run on every path, including timeout and interrupt, and stop's
        // return value becomes the result's event list.
        uploadTest.finishTest();
        result.events = uploadTest.stop();
        if (instruction.shouldSave) {
            // The shared helper adds the device, app and time columns to the row.
            CoreMeasurement.save(instruction.name, result);
        }
        // Listeners fire on the calling thread, after the optional save.
        notifyFinished();
    }

    @Override
    public Saveable retrieveResult() {
        return result;
    }
}
