// Stand-in for Play services' FusedLocationProviderClient: hands on to LocationManager (through
// FusedLocationProviderApiImpl).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

public class FusedLocationProviderClient {
    public final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last known fix, or null. */
    public Location getLastLocation() {
        return FusedLocationProviderApiImpl.lastLocation(context);
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        FusedLocationProviderApiImpl.requestUpdates(context, request, listener, looper);
    }

    public void removeLocationUpdates(LocationListener listener) {
        FusedLocationProviderApiImpl.removeUpdates(context, listener);
    }
}
