// Stand-in for Play services' SettingsApi implementation: the settings
// satisfy the requests (status 0) when LocationManager has every provider they need enabled,
// else status 6 (resolution required).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApiImpl implements SettingsApi {

    @Override
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        return new PendingResult<>(client, check(client.context, request));
    }

    public static LocationSettingsResult check(Context context, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean satisfied = manager != null;
        for (LocationRequest locationRequest : request.requests) {
            String provider = locationRequest.getProvider();
            if (satisfied && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                satisfied = manager.isProviderEnabled(provider);
            }
        }
        // Status 6 here holds no resolution intent, so it cannot be resolved the way the Play
        // services status can.
        return new LocationSettingsResult(new Status(satisfied ? 0 : 6));
    }
}
