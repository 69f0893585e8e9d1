/*
 * Holds the network type the caller measured and writes it as the NETWORK_CONNECTION_TYPE column.
 * The boxed Integer lets the row carry null when no type was set, which is distinct from -1 for no
 * active network.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * The ConnectivityManager type of the active network; -1 without one.
 */
public class WifiConnectedMeasurementResult implements Saveable {

    /**
     * null until set, e.g. when the network-state permission is missing.
     */
    public Integer networkType;

    /**
     * Takes an int, so this setter cannot clear the value back to null; the int is boxed into the
     * Integer field.
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        return DbUtils.putValue(contentValues, SaveableField.NETWORK_CONNECTION_TYPE.getName(), networkType);
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    public enum SaveableField implements DbField {
        /**
         * Integer column whose name() is the stored column name; the declared type matches the
         * nullable field.
         */
        NETWORK_CONNECTION_TYPE(3000000, Integer.class);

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
