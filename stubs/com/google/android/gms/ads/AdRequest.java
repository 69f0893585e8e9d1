// Stand-in for Google Mobile Ads' AdRequest and its Builder: carries what the request would target.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    /** What this request carries. */
    private final Params params;

    AdRequest(Params params) {
        this.params = params;
    }

    public static class Builder {
        /** What the request will carry; the app adds its keywords and sets its audience tag here directly. */
        public final Params a = new Params();

        public Builder setRequestAgent(String requestAgent) {
            a.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(a);
        }
    }

    public static class Params {
        /** Keywords, in the order added. */
        public final List<String> a = new ArrayList<>();
        String requestAgent;
        /** Tag for the request's audience. */
        public int o;
    }
}
