// Stand-in for Play services' LocationSettingsRequest and its Builder.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {
    public final List<LocationRequest> requests;

    public LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    /**
     * Lacks the setAlwaysShow and setNeedBle of the Play services builder.
     */
    public static final class Builder {
        public final List<LocationRequest> requests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new ArrayList<>(requests));
        }
    }
}
