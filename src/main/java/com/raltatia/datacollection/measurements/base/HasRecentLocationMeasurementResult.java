package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Context;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.Config;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.PreferenceManager;

import com.google.android.gms.location.LocationServices;

/**
 * This class holds the result of a HasRecentLocationMeasurement,
 * used when choosing to start a measurement schedule.
 */
public class HasRecentLocationMeasurementResult implements Saveable {

    /**
     * Adds the result of the measurement into the passed in parameter object
     *
     * @param values the ContentValues object that will be populated
     * @return the input passed in parameter, with added values.
     */
    @Override
    public ContentValues fillContentValues(ContentValues values) {
        // This measurement does not add anything to the db
        return values;
    }

    /**
     * @return the event that this measurement triggers
     */
    @Override
    public ScheduleManager.Event getEvent() {
        // The store is chosen from config each time the event is read.
        Config config = ConfigManager.getInstance().config;
        LocationDataStore dataStore;
        if (config.useFusedLocation()) {
            Context context = RaltaTiaNdcSdk.context;
            PreferenceManager preferenceManager = PreferenceManager.InstanceHolder.instance;
            PermissionsManager permissions = PermissionsManager.SingletonHolder.INSTANCE;
            FusedLocationDataStore fusedDataStore = FusedLocationDataStore.InstanceHolder.INSTANCE;
            dataStore = fusedDataStore;
            // Initialise the fused data store on first use
            if (fusedDataStore.locationClient == null) {
                fusedDataStore.permissionsManager = permissions;
                fusedDataStore.userLocationSettings = new UserLocationSettings();
                fusedDataStore.locationClient = LocationServices.getFusedLocationProviderClient(context);
                fusedDataStore.settingsClient = LocationServices.getSettingsClient(context);
                fusedDataStore.preferenceManager = preferenceManager;
                fusedDataStore.config = config;
                // Seeding from the saved location lets a recent saved fix yield
                // HAS_RECENT_LOCATION before any new update.
                fusedDataStore.lastLocation = preferenceManager.loadLocation();
                fusedDataStore.locationCallback = new FusedLocationDataStore.LocationUpdateCallback(fusedDataStore);
                fusedDataStore.start();
            }
        } else {
            // Reaching the holder builds the store on first use, which may start connecting.
            dataStore = GoogleApiLocationDataStore.InstanceHolder.instance;
        }

        // A null or stale location gives LACKS_RECENT_LOCATION.
        if (LocationUtils.isRecent(
                dataStore.getLocation(),
                ConfigManager.InstanceHolder.instance.config.getLocationMaxAge())) {

            return ScheduleManager.Event.HAS_RECENT_LOCATION;
        }

        return ScheduleManager.Event.LACKS_RECENT_LOCATION;
    }
}
