/*
 * Receives the outcome of a location settings check for a GoogleApiLocationDataStore and acts on
 * that store. It first records whether balanced power is available. Then, with location
 * permission, it either delivers a recent last-known fix through onLocationUpdate or asks the
 * store's provider API for updates, at a priority derived from that record. It reads the store's
 * public fields directly (locationSettings, permissions, locationApi, client and config), so these
 * must be set before the check completes.
 */
package com.raltatia.datacollection.measurements.base;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.raltatia.datacollection.permissions.PermissionsManager;

/**
 * Handles the location settings check started by requestLocationUpdates.
 */
public class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {
    /**
     * The store whose fields this callback reads and updates; the store itself is also the
     * listener passed to requestLocationUpdates.
     */
    public final GoogleApiLocationDataStore store;

    public LocationSettingsCallback(GoogleApiLocationDataStore googleApiLocationDataStore) {
        this.store = googleApiLocationDataStore;
    }

    @Override
    public void onResult(LocationSettingsResult settingsResult) {
        Status status = settingsResult.getStatus();
        // The store's own settings object is changed in place, so everything holding it sees the
        // new flag.
        LocationSettings locationSettings = this.store.locationSettings;
        // Any nonzero status code marks balanced power as unavailable, which later pushes the request
        // to the other priority.
        if (status.getStatusCode() != 0) {
            locationSettings.balancePowerEnabled.set(false);
        } else {
            locationSettings.balancePowerEnabled.set(true);
        }
        // Without location permission, only the balanced-power flag changes.
        if (this.store.permissions.hasLocationPermission()) {
            FusedLocationProviderApi locationApi = this.store.locationApi;
            GoogleApiClient googleApiClient = this.store.client;
            Location location = locationApi.getLastLocation(googleApiClient);
            TimeFixedLocation timeFixedLocation;
            // A last known location counts only if it is within the config max age. A recent one
            // is delivered and no updates are requested.
            if (location == null
                    || !LocationUtils.isRecent(timeFixedLocation = new TimeFixedLocation(location),
                            this.store.config.getLocationMaxAge())) {
                // timeFixedLocation is assigned inside the condition only when location is
                // non-null; this line covers both a null location and a stale fix.
                timeFixedLocation = null;
            }
            if (timeFixedLocation != null) {
                this.store.onLocationUpdate(timeFixedLocation);
                return;
            }
            boolean connected;
            // Updates are requested only while the client is connected. Otherwise this result does
            // nothing further.
            if (this.store.permissions.hasLocationPermission()) {
                GoogleApiClient googleApiClient2 = this.store.client;
                if (googleApiClient2 != null && googleApiClient2.isConnected()) {
                    connected = true;
                } else {
                    connected = false;
                }
                if (connected) {
                    FusedLocationProviderApi locationApi2 = this.store.locationApi;
                    GoogleApiClient googleApiClient3 = this.store.client;
                    PermissionsManager permissionsManager = this.store.permissions;
                    int priority;
                    // Uses high accuracy only with fine permission and a failed balanced-power
                    // check. Every other case uses balanced power.
                    if (permissionsManager.hasFineLocationPermission()
                            && !this.store.locationSettings.balancePowerEnabled.get()) {
                        priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
                    } else {
                        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                    }
                    // The request carries the shared one-minute interval from
                    // createLocationRequest.
                    LocationRequest locationRequest = this.store.createLocationRequest(priority);
                    // The store itself is registered as the listener, so fixes go to the store
                    // rather than to this callback.
                    locationApi2.requestLocationUpdates(googleApiClient3, locationRequest, this.store);
                }
            }
        }
    }
}
