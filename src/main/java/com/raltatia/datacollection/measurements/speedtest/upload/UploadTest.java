/*
 * Runs an upload speed measurement against a selected server. start() attaches detector listeners,
 * resets the event recorder and picks a server name. It builds an Akamai or Cloudfront provider
 * over HTTP or HTTPS, then starts threadCount UploadWorker threads, plus a traffic-monitor thread
 * when usesTrafficStats() is true, all meeting the calling thread on one CyclicBarrier. uploadData
 * writes random bytes in a loop, adding to the shared bytesSent and updating buffer duration and
 * bytes on measurementResult, while monitorTraffic samples OS traffic counters instead. Once
 * isTestComplete reports true, threads are interrupted and the finish task runs. stop() halts the
 * detectors and returns the recorded events.
 */
package com.raltatia.datacollection.measurements.speedtest.upload;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.Endpoint;
import com.raltatia.datacollection.configurations.SpeedTestConfig;
import com.raltatia.datacollection.measurements.Event;
import com.raltatia.datacollection.measurements.speedtest.CloudfrontServerProvider;
import com.raltatia.datacollection.measurements.speedtest.GenericTest;
import com.raltatia.datacollection.measurements.speedtest.ServerProvider;
import com.raltatia.datacollection.measurements.speedtest.ServerSelector;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.datacollection.measurements.udptest.EventRecorderImpl;
import com.raltatia.datacollection.utils.ContinuousNetworkDetector;
import com.raltatia.datacollection.utils.FileUtils;
import com.raltatia.datacollection.utils.InternalServiceState;
import com.raltatia.datacollection.utils.ServiceStateDetector;
import com.raltatia.datacollection.utils.ServiceStateDetectorListener;
import com.raltatia.datacollection.utils.TrafficStats;
import com.raltatia.datacollection.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadTest extends GenericTest implements ServiceStateDetectorListener {
    
    /**
     * May be null; start() and stop() skip it in that case.
     */
    public ContinuousNetworkDetector networkDetector;
    
    public ServiceStateDetector serviceStateDetector;
    
    public UploadProviderFactory providerFactory;
    
    public EventRecorderImpl eventRecorder;
    
    /**
     * Wall-clock start in milliseconds, set in start(); until then it is 0, so getElapsedTime
     * returns the full epoch time.
     */
    public long startTime = 0;
    
    /**
     * Body of the traffic-monitor thread: it waits on the shared barrier so OS sampling begins
     * only after every upload thread and start() have arrived.
     */
    public Runnable barrierRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                getSyncBarrier(UploadTest.this).await();
                monitorTraffic();
            } catch (InterruptedException | BrokenBarrierException e) {
                eventRecorder.recordError(e, getElapsedTime());
                // Catching InterruptedException clears the interrupt flag, so it is set again for
                // code further up this thread.
                Thread.currentThread().interrupt();
            }
        }
    };

    public UploadTest(long intervalInMilliseconds, int threadsAmount,
            SpeedTestConfig speedTestConfig, UploadProviderFactory providerFactory,
            EventRecorderImpl eventRecorder, ContinuousNetworkDetector networkDetector,
            ServiceStateDetector serviceStateDetector
    ) {
        super(intervalInMilliseconds, threadsAmount, speedTestConfig);
        this.providerFactory = providerFactory;
        this.eventRecorder = eventRecorder;
        this.networkDetector = networkDetector;
        this.serviceStateDetector = serviceStateDetector;
        // The finish task is scheduled either testDuration after the first transfer or
        // immediately when the test completes (finishTest() swaps it for a fresh one).
        finishTask = createFinishTask(TestType.UPLOAD);
    }

    @Override
    public void start(SpeedMeasurementResult result, Context context) {
        // Listeners are attached before the detectors are restarted, so their first callbacks
        // already reach this test.
        if (networkDetector != null) {
            networkDetector.listener = new UploadNetworkListener(this);
        }
        if (serviceStateDetector != null) {
            serviceStateDetector.listener = this;
        }

        // startTime is set before the START event so that event's elapsed time is measured from
        // this run, not from the epoch.
        startTime = System.currentTimeMillis();
        eventRecorder.reset();
        eventRecorder.recordEvent("START", null, getElapsedTime());

        // Stopping before starting restarts a detector that a previous run may have left running.
        if (networkDetector != null) {
            networkDetector.stop();
            networkDetector.start();
        }
        if (serviceStateDetector != null) {
            serviceStateDetector.stop();
            serviceStateDetector.start(context);
        }

        // threadCount, config and measurementResult are read below, after this call.
        prepare(TestType.UPLOAD, result);
        
        // One party per upload thread, one for this thread's await further down, and one for the
        // traffic monitor when used; for example, 4 threads with traffic stats give 6 parties.
        barrier = new CyclicBarrier(threadCount + 1 + (usesTrafficStats() ? 1 : 0));

        // Pick the upload server; without a valid choice a random one from the list is taken
        ServerSelector serverSelector = new ServerSelector(config, this.measurementResult.latencyTestResults);
        providerFactory.serverSelector = serverSelector;
        serverSelector.serverName = serverSelector.selectServer(serverSelector.serverNames);
        // "invalid-server-name" marks a failed choice. A random listed name replaces it, or
        // "server-list-empty-error" if the list is empty; that name is non-empty and not
        // "akamai…", so a Cloudfront provider is then built with it.
        if (serverSelector.serverName.equals("invalid-server-name")) {
            List<String> serverNames = serverSelector.serverNames;
            serverSelector.serverName = serverNames.isEmpty() ? "server-list-empty-error"
                    : serverNames.get(serverSelector.random.nextInt(serverNames.size()));
        }
        String uploadUrl = serverSelector.getServerUrl(serverSelector.serverName, TestType.UPLOAD);
        Endpoint endpoint = new Endpoint(serverSelector.serverName, uploadUrl);
        String endpointName = endpoint.name;
        // The URL scheme picks the HTTPS or HTTP provider class in both the Akamai and Cloudfront
        // branches.
        boolean https = Utils.isHttps(endpoint.url);

        ServerProvider uploadProvider = null;
        // An empty name leaves uploadProvider null, which leads to the error branch below.
        if (!TextUtils.isEmpty(endpointName)) {
            if (endpointName.startsWith("akamai")) {
                // Akamai providers are given a server time, fetched synchronously on this thread
                // from config.timeUrl with the shared OkHttp client.
                OkHttpClient httpClient = RaltaTiaNdcSdk.getHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(config.timeUrl);
                Request timeRequest = requestBuilder.build();
                // Server time from Akamai, falling back to the device clock in seconds
                long serverTime;
                ResponseBody responseBody = null;
                try {
                    Call call = httpClient.newCall(timeRequest);
                    Response response = call.execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response getting time from Akamai: " + response);
                    }
                    responseBody = response.body();
                    // The whole body must parse as a long. A non-success status, an unparsable
                    // body or any other exception goes to the device-clock fallback.
                    serverTime = Long.parseLong(responseBody.string());
                } catch (Exception e) {
                    serverTime = System.currentTimeMillis() / 1000L;
                } finally {
                    // The body is closed even after a parse failure so the connection is released.
                    if (responseBody != null) {
                        responseBody.close();
                    }
                }
                if (https) {
                    uploadProvider = new AkamaiUploadProviderHttps(endpoint, serverTime);
                } else {
                    uploadProvider = new AkamaiUploadProviderHttp(endpoint, serverTime);
                }
            } else if (https) {
                uploadProvider = new CloudfrontUploadProviderHttps(endpoint);
            } else {
                uploadProvider = new CloudfrontUploadProviderHttp(endpoint);
            }
        }

        if (uploadProvider != null) {
            result.providerName = uploadProvider.getName();
            uploadProvider.getUrl();
            // The monitor type records whether speed comes from OS traffic counters or from bytes
            // written to the connection buffer.
            this.measurementResult.monitorType = usesTrafficStats() ?
                    SpeedMeasurementResult.MonitorType.OS_TRAFFIC :
                    SpeedMeasurementResult.MonitorType.SENT_TO_BUFFER_OR_REC_FROM_BUFFER;

            for (int i = 0; i < this.threadCount; i++) {
                Thread uploadThread = new Thread(
                        new UploadWorker(this, uploadProvider, this.measurementResult), "UPLOAD-THREAD-" + i);
                // Each worker is registered through addThread before it starts.
                addThread(uploadThread);
                uploadThread.start();
            }
            if (usesTrafficStats()) {
                Thread trafficThread = new Thread(barrierRunnable, "UPLOAD-DATATRAFFIC-THREAD");
                addThread(trafficThread);
                trafficThread.start();
            }
            
            // This thread is itself a barrier party, so start() waits here until all workers and
            // the monitor arrive; interruption or a broken barrier is ignored and start() carries
            // on.
            try { barrier.await(); } catch (InterruptedException | BrokenBarrierException ignored) {}
            
            detectIpHost(uploadProvider.getUrl(), new UploadIpHostListener(this));
        } else {
            // finished is set first so the upload loops see it; the listener gets onTestError
            // before finishTest runs.
            finished = true;
            interruptThreads();
            if (testListener != null) {
                testListener.onTestError(measurementResult);
            }
            finishTest();
        }
    }

    public DataOutputStream openOutputStream(HttpURLConnection urlConnection) throws IOException {
        return new DataOutputStream(urlConnection.getOutputStream());
    }

    /**
     * Chunked streaming with the given chunk length is used only when the provider is an
     * AkamaiUploadProviderHttp; other connections keep their default streaming mode.
     */
    public void setChunkSize(ServerProvider provider, HttpURLConnection urlConnection, int chunkLength) {
        if (provider instanceof AkamaiUploadProviderHttp) {
            urlConnection.setChunkedStreamingMode(chunkLength);
        }
    }

    /**
     * Cloudfront providers write their payload string first, encoded with String.getBytes() and
     * the platform default charset.
     */
    public void writeBody(ServerProvider provider, DataOutputStream out) throws IOException {
        if (provider instanceof CloudfrontServerProvider) {
            out.write(((CloudfrontServerProvider) provider).getPayload().getBytes());
        }
    }

    /**
     * Writes the same random chunk over and over until the thread is interrupted or finished is
     * set; the chunk may be regenerated at a larger size as the speed rises.
     */
    public void uploadData(DataOutputStream out, int chunkSize, SpeedMeasurementResult result) throws IOException {
        int expectedLength = chunkSize;
        byte[] array = new byte[chunkSize];
        random.nextBytes(array);

        while (!Thread.currentThread().isInterrupted() && !finished) {
            out.write(array);
            // bytesSent is shared by all workers, so it is updated through the synchronized adder.
            addBytesSent(array.length);
            
            long uploadFinishedTime = SystemClock.elapsedRealtime();
            
            boolean firstTransfer = false;
            // getAndSet lets exactly one write across all workers count as the first transfer. It
            // sets timeToFirstByte from connectStartTime (see markFirstTraffic) and starts the
            // buffer clock. With traffic stats, monitorTraffic sends the start notice and
            // schedules the finish task instead.
            if (!bufferTransferStarted.getAndSet(true) && !finished) {
                firstTransfer = true;
                measurementResult.timeToFirstByte = uploadFinishedTime - connectStartTime;
                bufferStartTime = uploadFinishedTime;

                if (!usesTrafficStats()) {
                    if (testListener != null) {
                        testListener.onTransferStarted(measurementResult);
                    }

                    scheduleFinishTask();
                }
            }

            // Buffer figures update at most about every 30 ms, and never on the first-transfer
            // write, whose duration would be 0.
            if (!firstTransfer && uploadFinishedTime - lastUpdateTime > 30 && !finished) {
                lastUpdateTime = SystemClock.elapsedRealtime();

                measurementResult.setBufferDuration(uploadFinishedTime - bufferStartTime);
                measurementResult.setBufferBytes(bytesSent);

                // A duration of at least 1 ms is required before progress is reported; with
                // traffic stats, progress comes from monitorTraffic.
                if (measurementResult.bufferDuration >= 1 && !usesTrafficStats()) {
                    notifyProgress();
                }
            }

            if (!usesTrafficStats()) {
                // speedKbps is bytes*8/ms, that is kbit/s; for example, 2,000,000 bytes over
                // 1,600 ms gives 10,000. It is -1 for 50 ms or less, or for 3 samples or fewer,
                // and -1 keeps the current buffer.
                long speedKbps;
                
                // The speed is read from the result passed in, not from this.measurementResult.
                SpeedMeasurementResult.MonitorType monitorType = result.monitorType;
                if (monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                    if (result.trafficDuration <= 50) {
                        speedKbps = -1;
                    } else if (result.trafficSamples.size() >= 10) {
                        speedKbps = result.getTrafficSpeed();
                    } else if (result.trafficSamples.size() <= 3) {
                        speedKbps = -1;
                    } else {
                        long elapsed = result.trafficDuration;
                        speedKbps = result.trafficBytes * 8L / elapsed;
                    }
                } else if (result.bufferDuration <= 50) {
                    speedKbps = -1;
                } else if (result.bufferSamples.size() >= 10) {
                    speedKbps = result.getBufferSpeed();
                } else if (result.bufferSamples.size() <= 3) {
                    speedKbps = -1;
                } else {
                    long elapsed = result.bufferDuration;
                    speedKbps = result.bufferBytes * 8L / elapsed;
                }
                
                // Grow the write buffer as the measured speed rises
                int newBufferLen = 524288;
                
                // Above 10,000 kbit/s the chunk becomes exactly 1,048,576 bytes. Otherwise a tier
                // applies only when the current length is smaller, so the chunk never shrinks; for
                // example, 16,384 bytes at 600 kbit/s becomes 262,144, while a speed of -1 keeps
                // the current length.
                if (speedKbps > 10000) {
                    newBufferLen = 1048576;
                } else if (speedKbps > 1000 && expectedLength < 524288) {
                    newBufferLen = 524288;
                } else if (speedKbps > 500 && expectedLength < 262144) {
                    newBufferLen = 262144;
                } else if (speedKbps > 250 && expectedLength < 131072) {
                    newBufferLen = 131072;
                } else if (speedKbps > 125 && expectedLength < 65536) {
                    newBufferLen = 65536;
                } else if (speedKbps > 50 && expectedLength < 32768) {
                    newBufferLen = 32768;
                } else if (speedKbps > 10 && expectedLength < 16384) {
                    newBufferLen = 16384;
                } else if (speedKbps > 1 && expectedLength < 8192) {
                    newBufferLen = 8192;
                } else {
                    newBufferLen = expectedLength;
                }
                
                // The array is reallocated and refilled only when the length actually changes.
                if (expectedLength != newBufferLen) {
                    expectedLength = newBufferLen;
                    array = new byte[expectedLength];
                    random.nextBytes(array);
                }
            }

            // The worker that sees completion interrupts the others, finishes the test and runs
            // the finish task at once; Timer.schedule throws IllegalStateException if that task
            // was already scheduled or cancelled.
            if (isTestComplete(TestType.UPLOAD)) {
                interruptThreads();
                finishTest();
                try {
                    timer.schedule(finishTask, 0);
                } catch (IllegalStateException ignored) {
                    // The finish task may no longer be schedulable
                }
                break;
            }

        }
    }

    /**
     * Logs the service state, NR status and NR bearer as extras on one event under the given tag.
     */
    public final void recordServiceState(String logTag, InternalServiceState serviceState) {
        final Event.Extra state = new Event.Extra("STATE", serviceState.state);
        final Event.Extra nr_status = new Event.Extra("NR_STATUS", serviceState.nrStatus);
        final Event.Extra nr_bearer = new Event.Extra("NR_BEARER", serviceState.nrBearer);
        eventRecorder.recordEvent(
                logTag,
                 new Event.Extra[]{state, nr_status, nr_bearer},
                getElapsedTime());
    }

    @Override
    public void onServiceStateDetected(InternalServiceState serviceState) {
        recordServiceState("SERVICE_STATE_DETECTED", serviceState);
    }

    @Override
    public void onServiceStateChanged(InternalServiceState serviceState) {
        recordServiceState("SERVICE_STATE_CHANGED", serviceState);
    }

    /**
     * Synchronized on this test, because every upload thread adds to the same counter.
     */
    public synchronized void addBytesSent(long bytesSent) {
        this.bytesSent += bytesSent;
    }

    @Override
    public String stop() {

        // Detectors are stopped before STOP is recorded, so they add no events after it.
        if (networkDetector != null) {
            networkDetector.stop();
        }
        if (serviceStateDetector != null) {
            serviceStateDetector.stop();
        }

        eventRecorder.recordEvent("STOP", null, getElapsedTime());
        String events = eventRecorder.getEvents();
        return events;

    }

    /**
     * Polls the OS traffic counters at least 30 ms apart. Each pass adds the byte delta since the
     * previous snapshot. The first pass starts the traffic clock, notifies the listener and
     * schedules the finish task; later passes update traffic duration and bytes and report
     * progress.
     */
    public void monitorTraffic() {
        TrafficStats previousStats = trafficStatsProvider.getTrafficStats();
        long lastSave = 0;
        
        while (!Thread.currentThread().isInterrupted() && !finished) {
            
            long now = SystemClock.elapsedRealtime();
            if (now - lastSave > 30) {
                TrafficStats currentStats = trafficStatsProvider.getTrafficStats();

                TrafficStats delta = Utils.computeDelta(previousStats, currentStats);
                // The delta is added before the first-transfer check, so bytes from the first
                // interval are counted even though the clock starts at that sample.
                addTrafficBytes(delta.bytes);

                boolean firstUpload = false;
                if (!trafficTransferStarted.getAndSet(true) && !finished) {
                    trafficStartTime = now;
                    if (testListener != null) {
                        testListener.onTransferStarted(measurementResult);
                    }
                    scheduleFinishTask();
                    firstUpload = true;
                }

                if (!firstUpload) {
                    lastUpdateTime = SystemClock.elapsedRealtime();
                    measurementResult.setTrafficDuration(now - trafficStartTime);
                    measurementResult.setTrafficBytes(trafficBytes);

                    if (measurementResult.trafficDuration >= 1) {
                        notifyProgress();
                    }
                }

                lastSave = now;
                // The current snapshot becomes the baseline for the next delta.
                previousStats = currentStats;
            }
            
        }
    }

    public final long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Returns the same barrier as getUploadBarrier.
     */
    public static CyclicBarrier getSyncBarrier(UploadTest self) {
        return self.barrier;
    }

    public static CyclicBarrier getUploadBarrier(UploadTest self) {
        return self.barrier;
    }

    public static SpeedMeasurementResult getResult(UploadTest self) {
        return self.measurementResult;
    }

    /**
     * Only the first caller records connectStartTime, which uploadData uses as the base for
     * timeToFirstByte.
     */
    public static void markFirstTraffic(UploadTest self) {
        if (!self.connectStarted.getAndSet(true)) {
            self.connectStartTime = SystemClock.elapsedRealtime();
        }
    }

    public static void recordEvent(UploadTest self, String name, Event.Extra[] extras) {
        self.eventRecorder.recordEvent(name, extras, self.getElapsedTime());
    }

    /**
     * Only for AkamaiUploadProviderHttp. It reads the error stream when the status is not 200 and
     * the input stream otherwise, reads the body to its end and discards it. Any IOException is
     * recorded as an error, and the reader is closed quietly.
     */
    public static void readResponse(UploadTest self, ServerProvider provider, HttpURLConnection urlConnection) {
        BufferedReader reader = null;
        if (provider instanceof AkamaiUploadProviderHttp) {
            try {
                BufferedInputStream in = null;
                if (urlConnection.getResponseCode() !=
                        HttpURLConnection.HTTP_OK) {
                    in = new BufferedInputStream(
                            urlConnection.getErrorStream());
                } else {
                    in = new BufferedInputStream(
                            urlConnection.getInputStream());
                }

                urlConnection.getResponseMessage();

                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder total = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    total.append(line).append("\n");
                }

                total.toString();
            } catch (IOException e) {
                self.eventRecorder.recordError(e, self.getElapsedTime());
            } finally {
                FileUtils.closeQuietly(reader);
            }
        }
    }
    
}
