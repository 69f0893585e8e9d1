/*
 * Ad listener for the waiting-video screen's interstitial that, each time the ad is closed, builds
 * a keyword-tagged, child-directed request and loads the next ad into the same instance.
 */
package app.ui.handlers;

import com.obvaro.allbts.chat.WaitingVideooingk;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class WaitingVideoInterstitialAd
        extends AdListener {
    public final WaitingVideooingk activity;

    public WaitingVideoInterstitialAd(WaitingVideooingk activity) {
        this.activity = activity;
    }

    /**
     * All keywords and the child-directed tag are set before builder.build() builds the request.
     */
    public void onAdClosed() {
        // interstitialAd must be non-null; the next ad loads into the same object that just
        // closed.
        InterstitialAd mInterstitialAd = this.activity.interstitialAd;
        AdRequest.Builder builder = new AdRequest.Builder();
        // Keywords added to the request builder
        builder.addKeyword("john cena");
        builder.addKeyword("video calls");
        builder.addKeyword("live chat");
        builder.addKeyword("chat with");
        builder.addKeyword("fake caller id");
        builder.addKeyword("fake caller id");
        builder.addKeyword("calling game");
        builder.addKeyword("Twin Toys");
        builder.addKeyword("Boram Tube");
        builder.addKeyword("Ryan ToysReview");
        // Marks the request as child-directed, which limits the ads that may be served for it.
        builder.tagForChildDirectedTreatment(true);
        AdRequest adRequest = builder.build();
        // Loading runs asynchronously, so the ad is not ready until the load completes.
        mInterstitialAd.loadAd(adRequest);
    }
}
