// Stand-in for AppLovin's AppLovinSdk: there is no ad network to start; its ad service loads nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk SDK = new AppLovinSdk();

    private final AppLovinAdService adService = new AppLovinAdService();

    /** Hears that the SDK is ready. */
    public interface SdkInitializationListener {
    }

    /** No network to start; the listener (may be null) is not called. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return SDK;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
