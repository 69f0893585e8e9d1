package app.ui.handlers;

import com.obvaro.allbts.chat.WaitingVideooingk;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Same reload as the other ad callbacks, but this request carries keywords.
 */
public class WaitingVideoInterstitialAd
        extends AdListener {
    public final WaitingVideooingk activity;

    public WaitingVideoInterstitialAd(WaitingVideooingk activity) {
        this.activity = activity;
    }

    /**
     * All keywords and the extra field are written before builder.build() builds the request.
     */
    public void onAdClosed() {
        InterstitialAd mInterstitialAd = this.activity.interstitialAd;
        AdRequest.Builder builder = new AdRequest.Builder();
        // Keywords added to the request builder
        builder.a.a.add("john cena");
        // The phrases are kept in the order they are added.
        builder.a.a.add("video calls");
        builder.a.a.add("live chat");
        builder.a.a.add("chat with");
        builder.a.a.add("fake caller id");
        builder.a.a.add("fake caller id");
        builder.a.a.add("calling game");
        builder.a.a.add("Twin Toys");
        builder.a.a.add("Boram Tube");
        builder.a.a.add("Ryan ToysReview");
        builder.a.o = 1;
        AdRequest adRequest = builder.build();
        mInterstitialAd.loadAd(adRequest);
    }
}
