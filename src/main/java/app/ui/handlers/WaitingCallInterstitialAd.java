package app.ui.handlers;

import com.obvaro.allbts.chat.WaitingCallingk;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Ad callback for the waiting-call screen.
 */
public class WaitingCallInterstitialAd
        extends AdListener {
    public final WaitingCallingk activity;

    public WaitingCallInterstitialAd(WaitingCallingk activity) {
        this.activity = activity;
    }

    /**
     * Reloads into activity.ad, so that field must already be set when this runs.
     */
    public void onAdClosed() {
        // Loads a fresh interstitial request
        InterstitialAd mInterstitialAd = this.activity.ad;
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
