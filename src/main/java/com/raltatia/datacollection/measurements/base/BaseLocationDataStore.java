/*
 * Holds the state that location stores share: the config and preferences, the registered
 * listeners, the last fix with its save time, a handler thread for callbacks and the detected
 * location settings. Subclasses fill these fields and build their requests through
 * createLocationRequest, so every request asks for updates at the same one-minute interval.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.HandlerThread;

import com.google.android.gms.location.LocationRequest;
import com.raltatia.datacollection.configurations.Config;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the location stores share: the listeners, the last fix and the settings found for the
 * device.
 */
public abstract class BaseLocationDataStore implements LocationDataStore {

    /**
     * How often updates are asked for.
     */
    public static final long UPDATE_INTERVAL = 60000L;

    public Config config;
    public PreferenceManager preferenceManager;
    /**
     * Copy-on-write, so delivery loops iterate over a snapshot, and a listener added or removed
     * during delivery does not disturb the loop in progress.
     */
    public final List<LocationDataStoreListener> listeners = new CopyOnWriteArrayList<>();
    public TimeFixedLocation lastLocation;
    /**
     * When the last fix was saved to the preferences, in wall-clock milliseconds.
     */
    public long lastUpdateTime;
    public HandlerThread handlerThread;
    public final LocationSettings locationSettings = new LocationSettings();

    public BaseLocationDataStore(Config config, PreferenceManager preferenceManager) {
        this.config = config;
        this.preferenceManager = preferenceManager;
    }

    /**
     * Example: createLocationRequest(PRIORITY_HIGH_ACCURACY) gives a high-accuracy request with a
     * 60000 ms interval.
     */
    public LocationRequest createLocationRequest(int priority) {
        return LocationRequest.create().setPriority(priority).setInterval(UPDATE_INTERVAL);
    }
}
