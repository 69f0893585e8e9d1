/*
 * Stores a device orientation as three float columns named after the SaveableField constants,
 * written in the order azimuth, pitch, roll.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * Azimuth, pitch and roll in radians, as SensorManager.getOrientation gives them.
 */
public class OrientationMeasurementResult implements Saveable {

    public float azimuth;
    public float pitch;
    public float roll;

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        DbUtils.putValue(contentValues, SaveableField.OR_AZIMUTH.getName(), azimuth);
        DbUtils.putValue(contentValues, SaveableField.OR_PITCH.getName(), pitch);
        return DbUtils.putValue(contentValues, SaveableField.OR_ROLL.getName(), roll);
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Each constant's name is its column name and Float is its type; all three report 3000000 from
     * getVersionAdded.
     */
    public enum SaveableField implements DbField {
        OR_AZIMUTH(3000000, Float.class),
        OR_PITCH(3000000, Float.class),
        OR_ROLL(3000000, Float.class);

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
