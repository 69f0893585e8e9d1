// Stand-in for Play services' SettingsClient: checks the requests against LocationManager's
// enabled providers (through the settings API stand-in e.d.b.b.g.f.L), answering at once.
package com.google.android.gms.location;

import android.content.Context;

import e.d.b.b.g.f.L;
import e.d.b.b.h.j_2;
import e.d.b.b.h.l_2;

public class SettingsClient {
    public final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }

    public l_2 checkLocationSettings(j_2 request) {
        return L.check(context, request);
    }
}
