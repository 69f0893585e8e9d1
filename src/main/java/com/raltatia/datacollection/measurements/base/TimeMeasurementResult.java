/*
 * Wraps one timestamp in ms and writes it as the TIME column. The caller sets time before
 * fillContentValues; otherwise the default 0 is passed on.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * The time of a measurement, in wall-clock milliseconds.
 */
public class TimeMeasurementResult implements Saveable {

    public long time;

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        return DbUtils.putValue(contentValues, SaveableField.TIME.getName(), time);
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    public enum SaveableField implements DbField {
        /**
         * The only column. Its name() is used as the column name, and its value class Long matches
         * the long field it stores.
         */
        TIME(3000000, Long.class);

        public final int version;
        public final Class type;

        SaveableField(int version, Class type) {
            this.version = version;
            this.type = type;
        }

        @Override public String getName() { return name(); }
        @Override public Class getType() { return type; }
        @Override public int getVersionAdded() { return version; }
    }
}
