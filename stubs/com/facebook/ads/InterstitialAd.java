// Stand-in for Facebook Audience Network's InterstitialAd: no ad ever loads, so it never shows and its listener hears nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /** Nothing is ever reported to it. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** No ad network is reached, nothing loads. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Only a loaded ad shows. */
    public boolean show() {
        return false;
    }
}
