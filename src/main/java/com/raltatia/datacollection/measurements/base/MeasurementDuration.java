/*
 * Adds up how long a state stayed active when it is signalled in bursts: each start extends an
 * activity window, overlapping windows merge, and separate windows add up. Times come from elapsed
 * real time, so changes to the wall clock do not affect the total.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.os.SystemClock;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * How long a trigger sensor's state lasted: each start(ms) counts the state as on for ms more
 * milliseconds from now. The total goes in the column named at construction.
 */
public class MeasurementDuration implements Saveable {

    public final String fieldName;
    public long total;
    public long startTime;
    public long endTime;

    public MeasurementDuration(String fieldName) {
        this.fieldName = fieldName;
    }

    public synchronized void start(long durationMs) {
        long now = SystemClock.elapsedRealtime();
        // Worked example: start(5000) at 1000 opens the window 1000..6000; start(5000) at 3000
        // stretches it to 8000; start(2000) at 10000 adds 7000 to the total and opens
        // 10000..12000, so getDuration gives 9000.
        if (now >= endTime) {
            total += endTime - startTime;
            startTime = now;
        }
        // A shorter request never shrinks the current window.
        endTime = Math.max(endTime, now + durationMs);
    }

    /**
     * 0 when the sensor never triggered.
     */
    public synchronized long getDuration() {
        // The open window counts in full up to endTime, even while endTime is still in the future.
        return total + endTime - startTime;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        return DbUtils.putValue(contentValues, fieldName, getDuration());
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }
}
