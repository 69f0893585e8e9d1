/*
 * Ad listener for the room chat's interstitial that, on each close, builds a default request and
 * reloads into the same InterstitialAd instance.
 */
package app.ui.handlers;

import com.obvaro.allbts.chat.RoomChatingingk;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RoomChatInterstitialAd
        extends AdListener {
    public final RoomChatingingk activity;

    public RoomChatInterstitialAd(RoomChatingingk activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        // Loads a fresh interstitial request
        InterstitialAd mInterstitialAd = this.activity.adMobInterstitial;
        AdRequest adRequest = new AdRequest.Builder().build();
        // adMobInterstitial must be non-null; the load is asynchronous, so the next ad is not
        // ready right away.
        mInterstitialAd.loadAd(adRequest);
    }
}
