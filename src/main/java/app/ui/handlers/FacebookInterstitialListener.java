package app.ui.handlers;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Listener of the chat room's Facebook interstitial. The chat shows the ad itself
 * (showFacebookInterstitial, once loaded), so no callback has work to do.
 */
public class FacebookInterstitialListener
        implements InterstitialAdListener {
    public final RoomChatingingk chat;

    public FacebookInterstitialListener(RoomChatingingk chat) {
        this.chat = chat;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
