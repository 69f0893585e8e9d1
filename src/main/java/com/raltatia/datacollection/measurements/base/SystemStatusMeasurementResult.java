/*
 * Holds three boolean flags of device and app state, filled in by the caller, and writes them as
 * three columns named after the SaveableField constants. No schedule event is reported.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * Device idle mode, power-save mode and whether the app is in the foreground.
 */
public class SystemStatusMeasurementResult implements Saveable {

    public boolean deviceIdleMode;
    public boolean powerSaveMode;
    public boolean appInForeground;

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // The three flags are written in enum order, and the ContentValues returned by the last
        // putValue goes back to the caller.
        DbUtils.putValue(contentValues, SaveableField.SYS_DEVICE_IDLE.getName(), deviceIdleMode);
        DbUtils.putValue(contentValues, SaveableField.SYS_POWER_SAVE.getName(), powerSaveMode);
        return DbUtils.putValue(contentValues, SaveableField.SYS_APP_FOREGROUND.getName(), appInForeground);
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Each constant carries its own version added, the same for all three here. A constant's
     * name() is its column name, so renaming a constant renames the column.
     */
    public enum SaveableField implements DbField {
        SYS_DEVICE_IDLE(3000000, Boolean.class),
        SYS_POWER_SAVE(3000000, Boolean.class),
        SYS_APP_FOREGROUND(3000000, Boolean.class);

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
