// Stand-in for Play services' LocationSettingsResult (shrunk name e.d.b.b.h.l_2); a is its Status.
package e.d.b.b.h;

import com.google.android.gms.common.api.Status;

import e.d.b.b.d.a.h_2;

public final class l_2 implements h_2 {
    public final Status a;

    public l_2(Status status) {
        this.a = status;
    }

    @Override
    public String toString() {
        return "LocationSettingsResult{" + a + '}';
    }
}
