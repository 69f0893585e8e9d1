// Stand-in for Google Mobile Ads' InterstitialAd: no ad ever loads, so it is never loaded, never shows and its listener hears nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /** No ad network is reached, so the unit is not used. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing is ever reported to it. */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad network is reached, nothing loads. */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing shows. */
    public void show() {
    }
}
