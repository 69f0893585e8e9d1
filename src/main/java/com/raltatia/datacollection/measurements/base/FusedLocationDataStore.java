/*
 * Keeps the device's latest location fix and pushes every new fix to the registered listeners.
 * start() probes the location settings, records which modes are usable, hands on a recent
 * last-known fix and subscribes for updates. Updates arrive through LocationUpdateCallback on a
 * dedicated handler thread and flow into onLocationUpdate, which throttles saves to the
 * preferences and passes every fix to the listeners. config, preferenceManager, both clients,
 * permissionsManager, userLocationSettings and locationCallback all start null and must be
 * assigned before start() is called.
 */
package com.raltatia.datacollection.measurements.base;

import android.location.Location;
import android.os.HandlerThread;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.SettingsClient;
import com.raltatia.datacollection.permissions.PermissionsManager;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * The location store built on the fused location provider client. Its users fill the clients,
 * settings and preferences on first use, then call start(); updates keep coming from then on.
 */
public class FusedLocationDataStore extends BaseLocationDataStore {

    /**
     * Holder for the single shared store. The JVM builds INSTANCE only when InstanceHolder is
     * first used, and class initialisation runs just once.
     */
    public static final class InstanceHolder {
        public static final FusedLocationDataStore INSTANCE = new FusedLocationDataStore();
    }

    public FusedLocationProviderClient locationClient;
    public SettingsClient settingsClient;
    public PermissionsManager permissionsManager;
    public UserLocationSettings userLocationSettings;
    public LocationListener locationCallback;

    public FusedLocationDataStore() {
        // Config and preferences start null. addListener tolerates a null config, but start() and
        // onLocationUpdate need both to be set.
        super(null, null);
    }

    /**
     * Reads which providers the settings allow, hands on a recent last fix, and asks for updates
     * on the store's own thread: high accuracy only with fine permission when balanced power is
     * not available. Without location permission nothing starts.
     */
    public synchronized void start() {
        if (!permissionsManager.hasLocationPermission()) {
            return;
        }
        // A status code of 0 is the success code, meaning a balanced-power request can be met
        // under the current settings; this is recorded as network location being usable.
        boolean networkUsable = settingsClient.checkLocationSettings(new LocationSettingsRequest.Builder()
                .addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)).build()).getStatus().getStatusCode() == 0;
        // The same probe for a high-accuracy request, recorded as GPS being usable.
        boolean gpsUsable = settingsClient.checkLocationSettings(new LocationSettingsRequest.Builder()
                .addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY)).build()).getStatus().getStatusCode() == 0;
        userLocationSettings.networkUsable.set(networkUsable);
        userLocationSettings.gpsUsable.set(gpsUsable);
        userLocationSettings.locationEnabled.set(networkUsable || gpsUsable);
        // Balanced-power availability follows networkUsable, the same rule that
        // LocationSettingsCallback applies to its own check.
        locationSettings.balancePowerEnabled.set(networkUsable);
        locationSettings.locationEnabled.set(networkUsable || gpsUsable);

        // A recent last-known fix is delivered straight away, and updates are still requested
        // below.
        Location last = locationClient.getLastLocation();
        if (last != null && LocationUtils.isRecent(new TimeFixedLocation(last), config.getLocationMaxAge())) {
            onLocationUpdate(new TimeFixedLocation(last));
        }

        // Created only once. A later start() reuses the running thread and registers
        // locationCallback on its looper again.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("FusedLocationCallback");
            handlerThread.start();
        }
        // Example: with fine permission and a failed balanced check, high accuracy is requested.
        // With only coarse permission, balanced power is requested even if its check failed.
        int priority = permissionsManager.hasFineLocationPermission() && !networkUsable
                ? LocationRequest.PRIORITY_HIGH_ACCURACY
                : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        locationClient.requestLocationUpdates(createLocationRequest(priority), locationCallback, handlerThread.getLooper());
    }

    /**
     * A listener added while the last fix is recent hears it at once.
     */
    @Override
    public void addListener(LocationDataStoreListener listener) {
        // Duplicates are not added, but a repeated add still receives the recent fix below.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Read once into a local, so the recency check and the delivery use the same fix even if
        // an update replaces lastLocation in between.
        TimeFixedLocation location = lastLocation;
        if (config != null && LocationUtils.isRecent(location, config.getLocationMaxAge())) {
            // Delivered on the thread that called addListener, not on the handler thread.
            listener.onLocationReceived(location);
        }
    }

    @Override
    public void removeListener(LocationDataStoreListener listener) {
        listeners.remove(listener);
    }

    /**
     * Keeps the fix, saves it at most once every 10 seconds, and hands it to every listener.
     */
    public void onLocationUpdate(TimeFixedLocation location) {
        // Every fix becomes the last fix, whether or not it is saved.
        lastLocation = location;
        // Example: after a save at time T, a fix at T+5 s is not saved and one at T+12 s is.
        // lastUpdateTime starts at 0, so the first fix is always saved.
        if (System.currentTimeMillis() > lastUpdateTime + 10000) {
            lastUpdateTime = System.currentTimeMillis();
            preferenceManager.saveLocation(location);
        }
        // Runs on whichever thread called: the handler thread for updates, or the caller of
        // start() for the last-known fix.
        for (LocationDataStoreListener listener : listeners) {
            listener.onLocationReceived(location);
        }
    }

    @Override
    public TimeFixedLocation getLocation() {
        return lastLocation;
    }

    @Override
    public boolean isLocationEnabled() {
        // False until userLocationSettings is assigned; after that it reports what the most recent
        // start() found.
        return userLocationSettings != null && userLocationSettings.locationEnabled.get();
    }

    /**
     * Hands each fix of the provider client to the store.
     */
    public static class LocationUpdateCallback implements LocationListener {
        public final FusedLocationDataStore store;

        public LocationUpdateCallback(FusedLocationDataStore store) {
            this.store = store;
        }

        @Override
        public void onLocationChanged(Location location) {
            // A null fix is dropped rather than passed on.
            if (location != null) {
                store.onLocationUpdate(new TimeFixedLocation(location));
            }
        }
    }
}
