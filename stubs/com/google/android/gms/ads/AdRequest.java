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
        /** What the request will carry. */
        private final Params params = new Params();

        public Builder addKeyword(String keyword) {
            params.keywords.add(keyword);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            params.childDirected = childDirected;
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            params.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(params);
        }
    }

    public static class Params {
        /** Keywords, in the order added. */
        final List<String> keywords = new ArrayList<>();
        String requestAgent;
        /** Whether the request is tagged as directed at children. */
        boolean childDirected;
    }
}
