/*
 * Collects an upload test's timings and byte counts from two monitors: bytes written to the socket
 * buffer and OS traffic. monitorType chooses which one becomes the stored row. Each setBufferBytes
 * or setTrafficBytes call pairs its bytes with the duration set just before it, so callers set the
 * duration first.
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of an upload test. Speeds are in kbit/s (bytes * 8 / ms), durations in ms. Each
 * duration/bytes pair set during the test is kept as a sample.
 */
public class SpeedMeasurementResult implements Saveable {

    public enum MonitorType {
        OS_TRAFFIC,
        SENT_TO_BUFFER_OR_REC_FROM_BUFFER
    }

    public String host;
    public String ip;
    public String providerName;
    public String events;
    public int threads;
    /**
     * Defaults to the buffer monitor; only OS_TRAFFIC switches the row to the traffic counters and
     * samples.
     */
    public MonitorType monitorType = MonitorType.SENT_TO_BUFFER_OR_REC_FROM_BUFFER;
    public Map<String, Long> latencyTestResults = new LinkedHashMap<>();
    public volatile long timeToFirstByte;
    public volatile long bufferDuration;
    public volatile long bufferBytes;
    /**
     * Each entry is {duration ms, bytes}, appended in call order; the writes and trimmedSpeed hold
     * this object's lock.
     */
    public final List<long[]> bufferSamples = new ArrayList<>();
    public volatile long trafficDuration;
    public volatile long trafficBytes;
    public final List<long[]> trafficSamples = new ArrayList<>();

    public void setBufferDuration(long duration) {
        bufferDuration = duration;
    }

    public synchronized void setBufferBytes(long bytes) {
        bufferBytes = bytes;
        bufferSamples.add(new long[]{bufferDuration, bytes});
    }

    public void setTrafficDuration(long duration) {
        trafficDuration = duration;
    }

    public synchronized void setTrafficBytes(long bytes) {
        trafficBytes = bytes;
        trafficSamples.add(new long[]{trafficDuration, bytes});
    }

    public long getTrafficSpeed() {
        return trimmedSpeed(trafficSamples);
    }

    public long getBufferSpeed() {
        return trimmedSpeed(bufferSamples);
    }

    /**
     * Speed in kbit/s over the samples after the first quarter of the test, which leaves out the slow start.
     */
    public synchronized long trimmedSpeed(List<long[]> samples) {
        if (samples.isEmpty()) {
            return 0;
        }
        long[] last = samples.get(samples.size() - 1);
        for (long[] sample : samples) {
            // Finds the first sample at or after a quarter of the last duration and measures from
            // that sample to the last. For samples {1000,100000}, {2000,300000} and {4000,700000},
            // the cut is 1000, so (700000 - 100000) * 8 / 3000 = 1600 kbit/s. When that sample is
            // the last one, the duration is 0 and the whole-test speed is used instead.
            if (sample[0] >= last[0] / 4) {
                long duration = last[0] - sample[0];
                return duration > 0 ? (last[1] - sample[1]) * 8 / duration : speed(last[1], last[0]);
            }
        }
        return speed(last[1], last[0]);
    }

    public static long speed(long bytes, long duration) {
        // For example, 1000000 bytes in 2000 ms gives 4000. A zero or negative duration gives 0
        // instead of dividing.
        return duration > 0 ? bytes * 8 / duration : 0;
    }

    @Override
    public ContentValues fillContentValues(ContentValues values) {
        boolean traffic = monitorType == MonitorType.OS_TRAFFIC;
        long bytes = traffic ? trafficBytes : bufferBytes;
        long duration = traffic ? trafficDuration : bufferDuration;
        // The array is indexed by Field ordinal, so its order must match the enum exactly. A row
        // with fewer than 10 samples from the chosen monitor is flagged unreliable.
        Object[] row = {timeToFirstByte, speed(bytes, duration), traffic ? getTrafficSpeed() : getBufferSpeed(),
                bytes, duration, threads, ip, host, providerName,
                (traffic ? trafficSamples : bufferSamples).size() < 10, events};
        for (Field field : Field.values()) {
            DbUtils.putValue(values, field.getName(), row[field.ordinal()]);
        }
        return values;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Columns, in the order fillContentValues fills them.
     */
    public enum Field implements DbField {
        SP_UL_TTS(Long.class),
        SP_UL_SPEED(Long.class),
        SP_UL_SPEED_TRIMMED(Long.class),
        SP_UL_SIZE(Long.class),
        SP_UL_TIME(Long.class),
        SP_UL_THREADS(Integer.class),
        SP_UL_IP(String.class),
        SP_UL_HOST(String.class),
        SP_CDN(String.class),
        SP_UL_UNRELIABLE(Boolean.class),
        SP_UL_EVENTS(String.class);

        public final Class type;

        Field(Class type) {
            this.type = type;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return 3000000;
        }
    }
}
