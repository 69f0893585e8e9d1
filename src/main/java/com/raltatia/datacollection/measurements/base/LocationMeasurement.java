package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.location.Location;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.Config;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.monitors.CheckHasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.HasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.LacksLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.SignificantLocationAndTimeChangeReceiver;
import com.raltatia.datacollection.utils.PreferenceManager;

import com.google.android.gms.location.LocationServices;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Takes one location reading. It finishes on the first valid fix from the location store, or after
 * 2000 ms, whichever comes first, and then fires location-related routine events.
 */
public class LocationMeasurement extends AbstractFinishListenable
        implements SingleMeasurement, LocationDataStoreListener {

    /**
     * Result.
     */
    public LocationMeasurementResult result
            = new LocationMeasurementResult();
    /**
     * Timer
     */
    public transient Timer timer;

    /**
     * Event receiver, called with a new location
     */
    @Override
    public void onLocationReceived(TimeFixedLocation newLocation) {
        if (LocationUtils.isLocationValid(
                newLocation,
                ConfigManager.getInstance().config.getLocationValidityThreshold())) {
            retrieveResult();
        }
    }

    /**
     * Returns the fused store when the config asks for it, otherwise the Google API store. The
     * same logic appears in LocationMeasurementResult, so keep both in step.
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

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTimeRequired() {
        return 2000;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.LOCATION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void perform(MeasurementInstruction instruction) {
        hashCode();
        LocationDataStore locationDataStore = getLocationStore();
        locationDataStore.addListener(this);

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                retrieveResult();
            }
        }, 2000);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Saveable retrieveResult() {
        // Cancelling stops the timeout from running once a location fix has already ended the
        // measurement. The null check covers a call made before perform().
        if (timer != null) {
            timer.cancel();
        }
        getLocationStore().removeListener(this);
        // The recent-location check runs synchronously, using a shared empty instruction that is
        // created once on first use.
        if (CheckHasLocationMonitor.enabled) {
            HasRecentLocationMeasurement hasLocation = new HasRecentLocationMeasurement();
            if (null == MeasurementInstruction.emptyInstruction) {
                MeasurementInstruction.emptyInstruction = new MeasurementInstruction(
                        "empty",
                        MeasurementManager.MeasurementClass.EMPTY,
                        false
                );
            }
            hasLocation.perform(MeasurementInstruction.emptyInstruction);
            hasLocation.notifyFinished();

            if (hasLocation.result.getEvent() == ScheduleManager.Event.HAS_RECENT_LOCATION) {
                // The triggered flag latches HAS_RECENT_LOCATION, so once set this code does not
                // fire it again. LACKS_RECENT_LOCATION has no latch and fires on every pass while
                // lacksLocation is set.
                if (!HasLocationMonitor.triggered
                        && HasLocationMonitor.enabled) {
                    HasLocationMonitor.triggered = true;
                    RoutineService.trigger(
                            ScheduleManager.Event.HAS_RECENT_LOCATION,
                            null
                    );
                }
            } else if (LacksLocationMonitor.lacksLocation.get()) {
                RoutineService.trigger(
                        ScheduleManager.Event.LACKS_RECENT_LOCATION,
                        null
                );
            }
        }
        if (SignificantLocationAndTimeChangeReceiver.getInstance()
                .pending.get()) {
            LocationDataStore location = getLocationStore();
            TimeFixedLocation lastLocation = location.getLocation();
            if (null != lastLocation) {
                long time = System.currentTimeMillis();

                double lat = lastLocation.getLatitude();
                double lng = lastLocation.getLongitude();

                PreferenceManager preferenceManager
                        = PreferenceManager.InstanceHolder.instance;
                double prevLat = preferenceManager.getDoubleValue(
                        "pref_significant_change_last_lat"
                );
                double prevLng = preferenceManager.getDoubleValue(
                        "pref_significant_change_last_lng"
                );
                // distanceBetween writes the distance in metres into results[0].
                float[] results = new float[1];
                Location.distanceBetween(lat, lng, prevLat, prevLng, results);
                float difference = results[0];
                // Both conditions must hold: a move of more than 30 m, and at least 1,500,000 ms
                // (25 minutes) since the last save. The first check rejects a clock that is
                // earlier than the saved time. For example, with a saved time of 1,000,000 and a
                // current time of 2,400,000, only 1,400,000 ms have passed, so nothing is saved or
                // triggered.
                boolean locationDifferenceLarge =
                        difference > 30.0F;
                boolean longEnoughSinceLastSave =
                        time >= PreferenceManager.InstanceHolder.instance
                                .getPreferences().getLong(
                                        "pref_significant_change_last_time", 0
                                )
                                && time - PreferenceManager.InstanceHolder.instance.getPreferences().getLong(
                                "pref_significant_change_last_time", 0
                        ) >= 1500000L;

                if (locationDifferenceLarge && longEnoughSinceLastSave) {
                    // Coordinates are stored as raw long bits of the doubles. The time goes in a
                    // separate edit; both are applied asynchronously.
                    preferenceManager.getPreferences().edit()
                            .putLong("pref_significant_change_last_lat", Double.doubleToLongBits(lat))
                            .putLong("pref_significant_change_last_lng", Double.doubleToLongBits(lng))
                            .apply();
                    preferenceManager.getPreferences().edit()
                            .putLong("pref_significant_change_last_time", time)
                            .apply();

                    RoutineService.trigger(
                            ScheduleManager.Event.SIGNIFICANT_LOCATION_AND_TIME_CHANGE,
                            null
                    );
                }
            }
        }
        // notifyFinished() runs on every path, including when the significant-change check is skipped.
        notifyFinished();
        return result;
    }
}
