// Stand-in for Google Mobile Ads' AdListener: no ad ever loads here, so no callback is ever made.
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; Google Mobile Ads' AdListener also has onAdLoaded, onAdOpened and failure
 * callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
