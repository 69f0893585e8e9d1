/*
 * Ad listener for the contact screen's interstitial that, each time the ad is closed, builds a
 * default request and loads the next ad into the same InterstitialAd.
 */
package app.ui.handlers;

import com.obvaro.allbts.chat.ContactHeroingk;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ContactInterstitialAd
        extends AdListener {
    public final ContactHeroingk activity;

    public ContactInterstitialAd(ContactHeroingk activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        // Loads a fresh interstitial request
        InterstitialAd mInterstitialAd = this.activity.interstitialAd;
        AdRequest adRequest = new AdRequest.Builder().build();
        // interstitialAd must be non-null; loading runs asynchronously, so the next ad is ready
        // only later.
        mInterstitialAd.loadAd(adRequest);
    }
}
