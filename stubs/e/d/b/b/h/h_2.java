// Stand-in for Play services' location.LocationListener (shrunk name e.d.b.b.h.h_2).
package e.d.b.b.h;

import android.location.Location;

public interface h_2 {
    void onLocationChanged(Location location);
}
