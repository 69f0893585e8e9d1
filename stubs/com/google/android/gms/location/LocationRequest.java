// Stand-in for Play services' LocationRequest: a priority (which LocationManager provider serves
// it) and an update interval.
package com.google.android.gms.location;

import android.location.LocationManager;

/**
 * Only priority and interval are kept, with no setFastestInterval or other setters of Play
 * services' LocationRequest.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    public int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    public long interval = 3600000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /** The LocationManager provider that serves this priority. */
    public String getProvider() {
        switch (priority) {
            case PRIORITY_HIGH_ACCURACY:
                return LocationManager.GPS_PROVIDER;
            case PRIORITY_NO_POWER:
                return LocationManager.PASSIVE_PROVIDER;
            default:
                return LocationManager.NETWORK_PROVIDER;
        }
    }
}
