// Stand-in for Play services' LocationServices (shrunk name e.d.b.b.h.i_2): the location API, the
// fused location and settings APIs, and the clients, all handing on to LocationManager.
package e.d.b.b.h;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SettingsClient;

import e.d.b.b.g.f.L;
import e.d.b.b.g.f.V;

public final class i_2 {
    /** API */
    public static final Api c_4 = new Api("LocationServices.API");
    /** FusedLocationApi */
    public static final a_2 d = new V();
    /** SettingsApi */
    public static final n_2 f = new L();

    /** getFusedLocationProviderClient */
    public static FusedLocationProviderClient a(Context context) {
        return new FusedLocationProviderClient(context);
    }

    /** getSettingsClient */
    public static SettingsClient c(Context context) {
        return new SettingsClient(context);
    }
}
