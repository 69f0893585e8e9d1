// Stand-in for AppLovin's AppLovinAdService: no ad ever loads, so the listener hears nothing.
package com.applovin.sdk;

public class AppLovinAdService {
    AppLovinAdService() {
    }

    /** No ad network is reached, nothing loads. */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
    }
}
