// Stand-in for Play services' SettingsApi implementation (shrunk name e.d.b.b.g.f.L): the settings
// satisfy the requests (status 0) when LocationManager has every provider they need enabled,
// else status 6 (resolution required).
package e.d.b.b.g.f;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import e.d.b.b.h.j_2;
import e.d.b.b.h.l_2;
import e.d.b.b.h.n_2;

public class L implements n_2 {

    /** checkLocationSettings */
    public PendingResult a(GoogleApiClient client, j_2 request) {
        return new PendingResult(client, check(client.context, request));
    }

    public static l_2 check(Context context, j_2 request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean satisfied = manager != null;
        for (LocationRequest locationRequest : request.requests) {
            String provider = locationRequest.getProvider();
            if (satisfied && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                satisfied = manager.isProviderEnabled(provider);
            }
        }
        return new l_2(new Status(satisfied ? 0 : 6));
    }
}
