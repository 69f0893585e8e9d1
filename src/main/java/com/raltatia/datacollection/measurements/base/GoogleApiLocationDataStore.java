package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsApi;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.configurations.Config;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manages the location services
 */
public class GoogleApiLocationDataStore extends BaseLocationDataStore implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Set once in the constructor. When it is null, createClient returns null and no client is
     * ever built.
     */
    public Context context;
    public GoogleApiClient client;
    public GoogleApiClient.Builder clientBuilder;
    public LocationDeviceSettings deviceSettings;
    public PermissionsManager permissions;
    public FusedLocationProviderApi locationApi;
    public SettingsApi settingsApi;
    /**
     * Set when the last listener leaves. Cleared by addListener, createClient and the stop task,
     * so a new listener cancels a pending stop.
     */
    public AtomicBoolean stopRequested = new AtomicBoolean(false);

    /**
     * @param context              the application context
     * @param preferenceManager    the preference manager
     * @param config               the config object
     * @param clientBuilder        will be used to create the GoogleApiClient
     * @param deviceSettings       used to find the location settings
     * @param permissions          the required permissions
     * @param locationApi          the fused location provider api object. Used for requesting
     *                             location updates and for checking the last location.
     * @param settingsApi          used for checking the location settings
     */
    public GoogleApiLocationDataStore(Context context, PreferenceManager preferenceManager, Config config,
                                      GoogleApiClient.Builder clientBuilder,
                                      LocationDeviceSettings deviceSettings,
                                      PermissionsManager permissions,
                                      FusedLocationProviderApi locationApi,
                                      SettingsApi settingsApi) {

        super(config, preferenceManager);
        this.context = context;
        this.clientBuilder = clientBuilder;
        this.deviceSettings = deviceSettings;
        this.permissions = permissions;
        this.locationApi = locationApi;
        this.settingsApi = settingsApi;
        // The client is null when there is no context or no location permission. addListener tries
        // to create it again later.
        this.client = createClient();

        if (client != null) {
            connectClient(client);
        }
    }

    /**
     * With a connected client, updates are requested at once, because onConnected will not fire
     * again. While connecting, nothing is done and onConnected will request them. Otherwise a
     * connection is started.
     */
    public final void connectClient(GoogleApiClient client) {
        // Check if the client is already connected
        if (client.isConnected()) {
            requestLocationUpdates();

        } else if (!client.isConnecting()) {
            client.connect();
        }
    }

    /**
     * Connects to the client if needed and notifies the listeners with the last location (if recent)
     *
     * @param listener will be called when location changes
     */
    @Override
    public synchronized void addListener(LocationDataStoreListener listener) {
        // Make sure we have not planned to stop
        stopRequested.set(false);
        if (handlerThread != null && handlerThread.getLooper() != null) {
            new Handler(handlerThread.getLooper()).removeCallbacks(delayedStopTask);
        }

        // Adding the same listener twice is ignored, so it is notified once per location.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        // A recent location is delivered to every listener, not only the new one, and no
        // connection is made. Otherwise the client is created if needed and connected.
        if (LocationUtils.isRecent(lastLocation, config.getLocationMaxAge())) {
            for (LocationDataStoreListener l : listeners) {
                l.onLocationReceived(lastLocation);
            }

        } else {
            // Create the client if it does not exist yet, then connect it
            if (client != null || (client = createClient()) != null) {
                connectClient(client);
            }
        }
    }

    /**
     * Every update reaches all listeners, even when it is not saved.
     */
    public void onLocationUpdate(TimeFixedLocation location) {
        lastLocation = location;

        // Save the location at most once every 10 seconds
        if (lastLocation != null && System.currentTimeMillis() > lastUpdateTime + 10000) {
            lastUpdateTime = System.currentTimeMillis();
            preferenceManager.saveLocation(lastLocation);
        }

        for (LocationDataStoreListener l : listeners) {
            l.onLocationReceived(lastLocation);
        }
    }

    @Override
    public boolean isLocationEnabled() {
        return locationSettings.locationEnabled.get();
    }

    /**
     * Runs on the handler thread. It tears down only if no listener came back in the meantime.
     */
    public Runnable delayedStopTask = new Runnable() {
        @Override
        public void run() {

            stopRequested.set(false);

            // Only stop if no one is still listening
            if (listeners.isEmpty()) {
                // Stop the updates if the client is connected or connecting
                if (client != null && (client.isConnected() || client.isConnecting())) {
                    locationApi.removeLocationUpdates(client, GoogleApiLocationDataStore.this);
                    client.disconnect();
                }

                // The thread and the client on it are dropped so the next addListener creates a
                // fresh client on a fresh thread.
                if (handlerThread != null) {
                    handlerThread.quit();
                    handlerThread = null;
                    client = null;
                }
            }
        }
    };

    @Override
    public synchronized void removeListener(LocationDataStoreListener listener) {
        // Removing a listener that was never added changes nothing.
        listeners.remove(listener);

        if (listeners.isEmpty()) {
            if (handlerThread != null
                && handlerThread.getLooper() != null
                && !stopRequested.getAndSet(true)) {

                new Handler(handlerThread.getLooper()).postDelayed(delayedStopTask, 5000);
            }
        }
    }

    /**
     * Builds the GoogleApiClient object with the proper callbacks
     *
     * @return the built object or null if there is no context or the permissions are not granted
     */
    public GoogleApiClient createClient() {

        if (context == null) {
            return null;
        }

        if (!permissions.hasLocationPermission()) {
            return null;
        }

        if (handlerThread == null) {
            handlerThread = new HandlerThread("LocationCallback");
            handlerThread.start();
        }
        Handler handler = new Handler(handlerThread.getLooper());

        // Creating a client cancels any pending stop on the same looper.
        stopRequested.set(false);
        handler.removeCallbacks(delayedStopTask);

        clientBuilder.addConnectionCallbacks(this);
        clientBuilder.addOnConnectionFailedListener(this);
        clientBuilder.addApi(LocationServices.API);
        clientBuilder.setHandler(new Handler(handlerThread.getLooper()));

        return clientBuilder.build();
    }

    /**
     * Checks the location settings; location updates are requested when the result arrives
     */
    public void requestLocationUpdates() {

        if (!permissions.hasLocationPermission()) {
            return;
        }

        LocationSettingsRequest.Builder requestBuilder = new LocationSettingsRequest.Builder();
        requestBuilder.addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY));
        requestBuilder.addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_LOW_POWER));
        requestBuilder.addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_NO_POWER));
        // High accuracy is only checked with the fine location permission
        if (permissions.hasFineLocationPermission()) {
            requestBuilder.addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY));
        }
        LocationSettingsRequest settingsRequest = requestBuilder.build();
        settingsApi.checkLocationSettings(client, settingsRequest).setResultCallback(new LocationSettingsCallback(this));
    }

    /**
     * @return the last received location
     */
    @Override
    @Expose
    public TimeFixedLocation getLocation() {
        return lastLocation;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Context settingsContext = deviceSettings.context;
        boolean locationEnabled = true;
        if (settingsContext != null) {
            // From API 19 the location_mode secure setting is read, and 0 means location is off.
            // Below 19, an empty or null providers list means disabled. Any failure, or a missing
            // context, counts as disabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    if (Settings.Secure.getInt(settingsContext.getContentResolver(), "location_mode") == 0) {
                        locationEnabled = false;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    locationEnabled = false;
                }
            } else {
                try {
                    locationEnabled = !TextUtils.isEmpty(Settings.Secure.getString(settingsContext.getContentResolver(),
                            "location_providers_allowed"));
                } catch (Exception e) {
                    locationEnabled = false;
                }
            }
        } else {
            locationEnabled = false;
        }
        locationSettings.locationEnabled.set(locationEnabled);
        requestLocationUpdates();
    }

    /**
     * A failure does nothing here. A later addListener without a recent location calls connect
     * again.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Called when a new location update is received
     *
     * @param location the new location or null if the location client gives up for now
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location == null) {
            return;
        }

        onLocationUpdate(new TimeFixedLocation(location));
    }

    /**
     * The instance is built when this holder is first accessed. JVM class initialisation makes
     * that happen once and connects right away if a client can be created.
     */
    public static final class InstanceHolder {

        public static final GoogleApiLocationDataStore instance =
            new GoogleApiLocationDataStore(
                RaltaTiaNdcSdk.context,
                PreferenceManager.InstanceHolder.instance,
                ConfigManager.getInstance().config,
                new GoogleApiClient.Builder(
                    RaltaTiaNdcSdk.context),
                new LocationDeviceSettings(RaltaTiaNdcSdk.context),
                PermissionsManager.SingletonHolder.INSTANCE,
                LocationServices.FusedLocationApi,
                LocationServices.SettingsApi
            );
    }
}
