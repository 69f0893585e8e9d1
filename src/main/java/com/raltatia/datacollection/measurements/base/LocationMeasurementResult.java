package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.Config;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;

import com.google.android.gms.location.LocationServices;

import java.io.Serializable;

/**
 * Builds its database row from whichever location store is current at the time it is saved, not
 * from a snapshot taken during the measurement.
 */
public class LocationMeasurementResult implements Saveable, Serializable {

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * The version is the SDK version in which each column was added. LOC_ENABLED and
     * LOC_MOCKING_ENABLED arrived later than the original set.
     */
    public enum SaveableField implements DbField {
        LOC_ACCURACY(3000000, Float.class),
        LOC_AGE(3000000, Integer.class),
        ALTITUDE(3000000, Float.class),
        LOC_BEARING(3000000, Float.class),
        LOC_SPEED(3000000, Float.class),
        LATITUDE(3000000, Double.class),
        LONGITUDE(3000000, Double.class),
        LOC_PROVIDER(3000000, String.class),
        LOC_SAT(3000000, Integer.class),
        LOC_ENABLED(3008000, Boolean.class),
        LOC_MOCKING_ENABLED(3009000, Boolean.class),;

        public final Class type;
        public final int version;

        SaveableField(final int version,
                      final Class type) {
            this.type = type;
            this.version = version;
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
            return version;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentValues fillContentValues(final ContentValues contentValues) {
        // One row is written per field. A field left as null is still passed to putValue.
        for (SaveableField saveableField : SaveableField.values()) {
            String name = saveableField.getName();
            Object value = null;
            final LocationDataStore locationDataStore = getLocationStore();
            // LOC_ENABLED comes from the store's setting, so it is filled in even when there is no
            // fix. With a null location, every other column stays null.
            if (saveableField == SaveableField.LOC_ENABLED) {
                value = locationDataStore.isLocationEnabled();
            } else {
                final TimeFixedLocation location = locationDataStore.getLocation();
                if (location != null) {
                    switch (saveableField) {
                        case LOC_ACCURACY:
                            // Accuracy, altitude, bearing, speed and satellite count are kept only
                            // when above zero. Zero or negative readings, including altitudes at
                            // or below sea level, are stored as null.
                            if (location.accuracy > 0) {
                                value = location.accuracy;
                            }
                            break;
                        case LOC_AGE:
                            // Age is measured in elapsed-realtime milliseconds, so wall-clock
                            // changes do not affect it. For example, now 50,000 minus a fix at
                            // 47,000 gives 3,000.
                            value = SystemClock.elapsedRealtime()
                                    - location.elapsedRealtimeMillis;
                            break;
                        case ALTITUDE:
                            if (location.altitude > 0) {
                                value = location.altitude;
                            }
                            break;
                        case LOC_BEARING:
                            if (location.bearing > 0) {
                                value = location.bearing;
                            }
                            break;
                        case LOC_SPEED:
                            if (location.speed > 0) {
                                value = location.speed;
                            }
                            break;
                        case LATITUDE:
                            value = location.latitude;
                            break;
                        case LONGITUDE:
                            value = location.longitude;
                            break;
                        case LOC_PROVIDER:
                            value = location.provider;
                            break;
                        case LOC_SAT:
                            if (location.satelliteCount > 0) {
                                value = location.satelliteCount;
                            }
                            break;
                        case LOC_ENABLED:
                            break;
                        case LOC_MOCKING_ENABLED:
                            value = location.isFromMockProvider;
                            break;
                    }

                }
            }
            DbUtils.putValue(contentValues, name, value);
        }
        return contentValues;
    }

    /**
     * Chooses the LocationDataStore to use, depending on the config.
     *
     * @return LocationDataStore
     */
    public final LocationDataStore getLocationStore() {
        final Config config = ConfigManager.getInstance().config;
        LocationDataStore locationDataStore;
        if (config.useFusedLocation()) {
            Context context = RaltaTiaNdcSdk.context;
            PreferenceManager preferenceManager = PreferenceManager.InstanceHolder.instance;
            PermissionsManager permissions = PermissionsManager.SingletonHolder.INSTANCE;
            FusedLocationDataStore fusedLocationDataStore = FusedLocationDataStore.InstanceHolder.INSTANCE;
            locationDataStore = fusedLocationDataStore;
            // The fused store is set up once, on first use
            if (fusedLocationDataStore.locationClient == null) {
                fusedLocationDataStore.permissionsManager = permissions;
                fusedLocationDataStore.userLocationSettings = new UserLocationSettings();
                fusedLocationDataStore.locationClient = LocationServices.getFusedLocationProviderClient(context);
                fusedLocationDataStore.settingsClient = LocationServices.getSettingsClient(context);
                fusedLocationDataStore.preferenceManager = preferenceManager;
                fusedLocationDataStore.config = config;
                fusedLocationDataStore.lastLocation = preferenceManager.loadLocation();
                fusedLocationDataStore.locationCallback =
                        new FusedLocationDataStore.LocationUpdateCallback(fusedLocationDataStore);
                fusedLocationDataStore.start();
            }
        } else {
            locationDataStore = GoogleApiLocationDataStore.InstanceHolder.instance;
        }
        return locationDataStore;
    }

}
