// Stand-in for Play services' LocationSettingsRequest and its Builder (shrunk names e.d.b.b.h.j_2, j_2.a_2).
package e.d.b.b.h;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

public final class j_2 {
    public final List<LocationRequest> requests;

    public j_2(List<LocationRequest> requests) {
        this.requests = requests;
    }

    public static final class a_2 {
        public final List<LocationRequest> requests = new ArrayList<>();

        /** addLocationRequest */
        public a_2 a(LocationRequest request) {
            requests.add(request);
            return this;
        }

        /** build */
        public j_2 a() {
            return new j_2(new ArrayList<>(requests));
        }
    }
}
