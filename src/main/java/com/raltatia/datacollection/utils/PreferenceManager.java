/*
 * Stores small values in the app's private SharedPreferences, with a shared instance held in
 * InstanceHolder. Doubles are stored as their raw long bits so they keep full precision, and
 * getDoubleValue converts older float entries to that form on first read. saveLocation and
 * loadLocation write and read the same LocationPrefKey keys, so a saved location comes back field
 * for field, with defaults when nothing was saved.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.TimeFixedLocation;

public class PreferenceManager {

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, through the JVM's lazy class initialisation.
         */
        public static final PreferenceManager instance = new PreferenceManager();
    }

    public static class LocationPrefKey {
        private static final String ACCURACY = "location_accuracy";
        private static final String ALTITUDE = "location_altitude";
        private static final String SPEED = "location_speed";
        private static final String BEARING = "location_bearing";
        private static final String LONGITUDE = "location_longitude";
        private static final String LATITUDE = "location_latitude";
        private static final String PROVIDER = "location_provider";
        private static final String TIME = "location_time";
        private static final String LOCATION_SATELLITES = "location_sat";
        public static final String LOCATION_MOCKING_ENABLED = "location_mocking_enabled";
    }

    private static final String DEFAULT_PROVIDER_NAME = "saved";

    public final double getDoubleValue(final String key) {
        double result;
        try {
            // Turns the stored long bits back into a double, and a missing key gives bits 0, which
            // is 0.0.
            result = Double.longBitsToDouble(getPreferences().getLong(key, 0));
        } catch (ClassCastException cce) {
            // Reached when the key holds a value that is not a long, because
            // SharedPreferences.getLong throws ClassCastException on a type mismatch.
            try {
                // this is fix for old format where doubles were saved as floats
                float oldResult = getPreferences().getFloat(key, 0);
                result = oldResult;
                // Rewrites the entry as long bits so later reads succeed on the first try. The
                // float's lost precision stays, so 0.1f comes back as 0.10000000149011612.
                getPreferences().edit().putLong(key, Double.doubleToLongBits(result)).apply();
            } catch (Exception ex) {
                // failed to read value as float also
                result = 0;
            }
        }
        return result;
    }

    public long getConfigDownloadTime () {
        // Returns 0 when no download time has been saved.
        return getPreferences().getLong("config_download_time", 0);
    }

    public void saveLocation(TimeFixedLocation location) {
        if (location != null) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putFloat(LocationPrefKey.ACCURACY, location.accuracy);
            // Altitude, longitude and latitude are doubles and are stored as long bits, matching
            // loadLocation and getDoubleValue. Accuracy, speed and bearing are floats and are
            // stored directly.
            editor.putLong(LocationPrefKey.ALTITUDE, Double.doubleToLongBits(location.altitude));
            editor.putFloat(LocationPrefKey.SPEED, location.speed);
            editor.putFloat(LocationPrefKey.BEARING, location.bearing);
            editor.putLong(LocationPrefKey.LONGITUDE, Double.doubleToLongBits(location.longitude));
            editor.putLong(LocationPrefKey.LATITUDE, Double.doubleToLongBits(location.latitude));
            editor.putString(LocationPrefKey.PROVIDER, location.provider);
            editor.putLong(LocationPrefKey.TIME, location.elapsedRealtimeMillis);
            editor.putInt(LocationPrefKey.LOCATION_SATELLITES, location.satelliteCount);
            editor.putBoolean(LocationPrefKey.LOCATION_MOCKING_ENABLED, location.isFromMockProvider);
            // apply writes asynchronously, so the values are visible in memory at once but may
            // reach disk later.
            editor.apply();
        }
    }

    public TimeFixedLocation loadLocation() {
        // A location object is returned even when nothing was saved. In that case the coordinates
        // are 0.0, the provider is "saved" and satelliteCount is -1 rather than 0.
        final TimeFixedLocation location = new TimeFixedLocation(DEFAULT_PROVIDER_NAME);
        SharedPreferences prefs = getPreferences();
        location.accuracy = prefs.getFloat(LocationPrefKey.ACCURACY, 0);
        location.altitude = Double.longBitsToDouble(prefs.getLong(LocationPrefKey.ALTITUDE, 0));
        location.speed = prefs.getFloat(LocationPrefKey.SPEED, 0);
        location.bearing = prefs.getFloat(LocationPrefKey.BEARING, 0);
        location.longitude = Double.longBitsToDouble(prefs.getLong(LocationPrefKey.LONGITUDE, 0));
        location.latitude = Double.longBitsToDouble(prefs.getLong(LocationPrefKey.LATITUDE, 0));
        location.provider = prefs.getString(LocationPrefKey.PROVIDER, DEFAULT_PROVIDER_NAME);
        location.elapsedRealtimeMillis = prefs.getLong(LocationPrefKey.TIME, 0);
        location.satelliteCount = prefs.getInt(LocationPrefKey.LOCATION_SATELLITES, -1);
        location.isFromMockProvider = prefs.getBoolean(LocationPrefKey.LOCATION_MOCKING_ENABLED, false);
        return location;
    }

    /**
     * Requires RaltaTiaNdcSdk.context to be set before any call. All values live in the private
     * "oscontribution" file.
     */
    public final SharedPreferences getPreferences() {
        return RaltaTiaNdcSdk.context.getSharedPreferences("oscontribution",
                Context.MODE_PRIVATE);
    }
}
