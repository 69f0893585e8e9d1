/*
 * Runs the once-a-day upload of the core and video tables. getNextSendTime gives the delay before
 * the first run, and the daily routine repeats every day after that. send then hands each table in
 * turn to the shared SendSingleDatabase, video first and core second. SendSingleDatabase does the
 * upload on the calling thread, so send blocks until both tables are done.
 */
package com.raltatia.datacollection.sending;

import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.CoreMeasurement;
import com.raltatia.datacollection.measurements.CoreVideoDatabase;
import com.raltatia.datacollection.measurements.CoreVideoMeasurement;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.Calendar;

/**
 * The daily send: once a day at SEND_HOUR, local time, the rows of the core and video tables go
 * to the backend.
 */
public class DailySendingConfig {

    /**
     * Hour of the day, 0 to 23, of the daily send.
     */
    public static int SEND_HOUR = 3;

    /**
     * The time from now to the next SEND_HOUR, in milliseconds: more than 0 and at most a day. The
     * daily routine waits this long, then repeats every day.
     */
    public static long getNextSendTime(long now) {
        // The calendar starts from now in the device's default time zone, so SEND_HOUR is local
        // wall-clock time and the result follows local midnight.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.HOUR_OF_DAY, SEND_HOUR);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Example with SEND_HOUR 3: at 02:30 the target is today at 03:00, a delay of 30 minutes.
        // At 04:00 the target has passed, so it moves to tomorrow, a delay of 23 hours. At exactly
        // 03:00:00.000 the two times are equal, and the result is a full day rather than 0.
        if (next.getTimeInMillis() <= now) {
            // Calendar.add, unlike roll, carries into the month and year, so the last day of the
            // year moves to the first day of the next.
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        return next.getTimeInMillis() - now;
    }

    /**
     * Sends the video and core rows under the DAILY schedule, on the calling thread.
     */
    public static void send() {
        ConfigImpl config = ConfigManager.getInstance().config;
        SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.instance;
        // The credentials go on the shared singleton before either call, because initSending reads
        // them from that field.
        sendSingleDatabase.exceptions = Exceptions.from(PreferenceManager.InstanceHolder.instance);
        CoreVideoMeasurement video = new CoreVideoMeasurement();
        // The two results are ignored, so the core table is sent even when the video send fails.
        sendSingleDatabase.initSending(video.getType(), video, CoreVideoDatabase.getInstance(),
                SendSingleDatabase.SendSchedule.DAILY, config);
        CoreMeasurement core = new CoreMeasurement();
        sendSingleDatabase.initSending(core.getType(), core, MeasurementDatabase.getInstance(),
                SendSingleDatabase.SendSchedule.DAILY, config);
    }
}
