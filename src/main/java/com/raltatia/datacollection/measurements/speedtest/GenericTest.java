/*
 * Shared machinery of an upload speed test, driven by a subclass's start and stop. prepare resets
 * the counters and creates the daemon timer, and transfer threads register with addThread and
 * report bytes or failure. scheduleFinishTask arms the finish task for testDuration ms; when it
 * fires, finishTest stops the threads and the listener gets onTestComplete. If every thread fails
 * first, onThreadFailed ends the test with onTestError instead. finishTask must be set before
 * finishTest or scheduleFinishTask runs.
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.content.Context;
import android.os.Process;

import com.raltatia.datacollection.configurations.SpeedTestConfig;
import com.raltatia.datacollection.utils.IpHostDetector;
import com.raltatia.datacollection.utils.TrafficStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Common state of a throughput test: its threads, counters and finish timer. The test ends
 * testDuration ms after the first transfer, or earlier when isTestComplete() says so.
 */
public abstract class GenericTest {

    public enum TestType {
        UPLOAD
    }

    public interface TestListener {
        void onTransferStarted(SpeedMeasurementResult result);

        void onProgress(SpeedMeasurementResult result);

        void onTestComplete(SpeedMeasurementResult result);

        void onTestError(SpeedMeasurementResult result);
    }

    public interface TrafficStatsProvider {
        TrafficStats getTrafficStats();
    }

    public final int threadCount;
    public final SpeedTestConfig config;
    public final Random random = new Random();
    public final List<Thread> threads = new ArrayList<>();
    public final AtomicBoolean bufferTransferStarted = new AtomicBoolean();
    public final AtomicBoolean trafficTransferStarted = new AtomicBoolean();
    public final AtomicBoolean connectStarted = new AtomicBoolean();
    public final AtomicInteger failedThreads = new AtomicInteger();
    /**
     * Optional; every call on it checks for null first.
     */
    public TestListener testListener;
    /**
     * Bytes this app's uid has sent, from the OS counters.
     */
    public TrafficStatsProvider trafficStatsProvider = new TrafficStatsProvider() {
        @Override
        public TrafficStats getTrafficStats() {
            int uid = Process.myUid();
            return new TrafficStats(android.net.TrafficStats.getUidTxBytes(uid),
                    android.net.TrafficStats.getUidTxPackets(uid));
        }
    };
    public TimerTask finishTask;
    public CyclicBarrier barrier;
    public SpeedMeasurementResult measurementResult;
    /**
     * volatile, so transfer threads see the stop flag set by the timer thread or by a failing
     * thread without taking the lock.
     */
    public volatile boolean finished;
    public Timer timer;
    public long testDuration;
    public long bytesSent;
    public long trafficBytes;
    public long connectStartTime;
    public long bufferStartTime;
    public long trafficStartTime;
    public long lastUpdateTime;

    public GenericTest(long intervalMs, int threads, SpeedTestConfig config) {
        this.testDuration = intervalMs;
        this.threadCount = threads;
        this.config = config;
    }

    public abstract void start(SpeedMeasurementResult result, Context context);

    /**
     * @return the event log of the test
     */
    public abstract String stop();

    /**
     * Ends the test and reports the result to the listener.
     */
    public TimerTask createFinishTask(TestType type) {
        // Runs on the timer thread. finishTest comes first so no thread keeps sending; the timer
        // is then cancelled, so this timer never runs the replacement task that finishTest made.
        return new TimerTask() {
            @Override
            public void run() {
                finishTest();
                timer.cancel();
                if (testListener != null) {
                    testListener.onTestComplete(measurementResult);
                }
            }
        };
    }

    /**
     * Must run before each test: a cancelled Timer cannot be reused, so a fresh one is made, and
     * the counters start again from zero.
     */
    public void prepare(TestType type, SpeedMeasurementResult result) {
        measurementResult = result;
        result.threads = threadCount;
        finished = false;
        bytesSent = 0;
        trafficBytes = 0;
        lastUpdateTime = 0;
        failedThreads.set(0);
        timer = new Timer("SPEEDTEST-TIMER", true);
    }

    public boolean usesTrafficStats() {
        return config.useTrafficStats;
    }

    public synchronized void addThread(Thread thread) {
        threads.add(thread);
    }

    public synchronized void interruptThreads() {
        for (Thread thread : threads) {
            // Skips the caller, such as a failing transfer thread inside onThreadFailed, so it is
            // not interrupted while it handles its own end.
            if (thread != Thread.currentThread()) {
                thread.interrupt();
            }
        }
    }

    /**
     * Makes every transfer loop exit. The finish task, whether waiting for its time or never
     * scheduled, is cancelled and swapped for a fresh one, which can then be scheduled at once.
     */
    public synchronized void finishTest() {
        finished = true;
        interruptThreads();
        finishTask.cancel();
        finishTask = createFinishTask(TestType.UPLOAD);
    }

    /**
     * Schedules the finish task testDuration ms ahead, unless the test has finished already.
     */
    public synchronized void scheduleFinishTask() {
        if (!finished) {
            // Timer.schedule rejects a task that was already scheduled or cancelled, which is why
            // finishTest swaps in a new task after cancelling the old one.
            timer.schedule(finishTask, testDuration);
        }
    }

    /**
     * Called by a transfer thread that failed; once every one has failed, the test ends with an
     * error.
     */
    public void onThreadFailed() {
        // Counts failures atomically; with threadCount 3, only the third failure ends the test.
        // The finished check keeps a failure after a normal finish from also reporting an error.
        if (failedThreads.incrementAndGet() == threadCount && !finished) {
            timer.cancel();
            finishTest();
            if (testListener != null) {
                testListener.onTestError(measurementResult);
            }
        }
    }

    public void detectIpHost(String url, IpHostDetector.IpHostDetectorListener listener) {
        IpHostDetector.detect(url, listener);
    }

    public void notifyProgress() {
        if (testListener != null) {
            testListener.onProgress(measurementResult);
        }
    }

    /**
     * @return true once the configured byte cap is reached
     */
    public boolean isTestComplete(TestType type) {
        // Counts either OS traffic or bytes written by the threads, as the config chooses. A cap
        // of 0 or less disables this check; with a cap of 5000000, sending 5000000 bytes ends the
        // test.
        long bytes = usesTrafficStats() ? trafficBytes : bytesSent;
        return config.uploadMaxBytes > 0 && bytes >= config.uploadMaxBytes;
    }

    public synchronized void addTrafficBytes(long bytes) {
        trafficBytes += bytes;
    }
}
