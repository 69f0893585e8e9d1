// Stand-in for Play services' FusedLocationProviderApi implementation:
// hands on to LocationManager, each priority served by its provider (LocationRequest.getProvider()).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FusedLocationProviderApiImpl implements FusedLocationProviderApi {

    /** The framework listener registered for each location listener. */
    public static final Map<com.google.android.gms.location.LocationListener, LocationListener> registered = new ConcurrentHashMap<>();

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        // The client's connection state is not checked here, while Play services throws
        // IllegalStateException for a client that is not yet connected.
        return lastLocation(client.context);
    }

    @Override
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, com.google.android.gms.location.LocationListener listener) {
        requestUpdates(client.context, request, listener, client.handler.getLooper());
    }

    @Override
    public void removeLocationUpdates(GoogleApiClient client, com.google.android.gms.location.LocationListener listener) {
        removeUpdates(client.context, listener);
    }

    /** The newest last known fix of the gps, network and passive providers; null without one. */
    public static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager == null) {
            return null;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        return best;
    }

    public static void requestUpdates(Context context, LocationRequest request, final com.google.android.gms.location.LocationListener listener, Looper looper) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        removeUpdates(context, listener);
        LocationListener frameworkListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // A missing permission or an unknown provider is swallowed here, so nothing is
            // registered and the listener never hears a fix. The interval becomes
            // LocationManager's minimum time, with a distance filter of 0.
            manager.requestLocationUpdates(request.getProvider(), request.interval, 0f, frameworkListener, looper);
            registered.put(listener, frameworkListener);
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
    }

    public static void removeUpdates(Context context, com.google.android.gms.location.LocationListener listener) {
        LocationListener frameworkListener = registered.remove(listener);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (frameworkListener != null && manager != null) {
            manager.removeUpdates(frameworkListener);
        }
    }
}
