// Stand-in for Play services' SettingsClient: checks the requests against LocationManager's
// enabled providers (through SettingsApiImpl), answering at once.
package com.google.android.gms.location;

import android.content.Context;

public class SettingsClient {
    public final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * Gives the result itself rather than a Task as Play services does.
     */
    public LocationSettingsResult checkLocationSettings(LocationSettingsRequest request) {
        return SettingsApiImpl.check(context, request);
    }
}
