// Stand-in for Play services' FusedLocationProviderClient: hands on to LocationManager (through
// the fused API stand-in e.d.b.b.g.f.V).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import e.d.b.b.g.f.V;
import e.d.b.b.h.h_2;

public class FusedLocationProviderClient {
    public final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last known fix, or null. */
    public Location getLastLocation() {
        return V.lastLocation(context);
    }

    public void requestLocationUpdates(LocationRequest request, h_2 listener, Looper looper) {
        V.requestUpdates(context, request, listener, looper);
    }

    public void removeLocationUpdates(h_2 listener) {
        V.removeUpdates(context, listener);
    }
}
