// Stand-in for Play services' LocationResult: the fixes that LocationManager puts in a location
// update it sends to a PendingIntent (the batch under KEY_LOCATIONS, else the one under
// KEY_LOCATION_CHANGED), oldest first.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }

    /** Returns null when the intent holds no fix (e.g. a provider-enabled or flush-complete update). */
    public static LocationResult extractResult(Intent intent) {
        List<Location> locations = new ArrayList<>();
        Parcelable[] batch = intent.getParcelableArrayExtra(LocationManager.KEY_LOCATIONS);
        if (batch != null) {
            for (Parcelable location : batch) {
                locations.add((Location) location);
            }
        } else {
            Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
            if (location != null) {
                locations.add(location);
            }
        }
        return locations.isEmpty() ? null : new LocationResult(locations);
    }
}
