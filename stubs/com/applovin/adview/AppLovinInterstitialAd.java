// Stand-in for AppLovin's AppLovinInterstitialAd: no ad ever loads, so none is ready or shown.
package com.applovin.adview;

import android.content.Context;

public class AppLovinInterstitialAd {
    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }

    /** Nothing is loaded, so nothing shows. */
    public static void show(Context context) {
    }
}
