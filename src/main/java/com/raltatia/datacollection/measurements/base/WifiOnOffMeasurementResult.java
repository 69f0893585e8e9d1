/*
 * Holds whether Wi-Fi was enabled, as set by the caller through setWifiEnabled or the public
 * field, and writes it as the WIFI_ENABLED column. No schedule event is reported.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * Whether the Wi-Fi radio is on.
 */
public class WifiOnOffMeasurementResult implements Saveable {

    /**
     * A primitive, so a value the caller never set is written as false rather than as null.
     */
    public boolean wifiEnabled;

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        return DbUtils.putValue(contentValues, SaveableField.WIFI_ENABLED.getName(), wifiEnabled);
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    public enum SaveableField implements DbField {
        /**
         * Boolean column named by the constant; its version added is passed in through the
         * constructor rather than fixed in getVersionAdded.
         */
        WIFI_ENABLED(3000000, Boolean.class);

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
