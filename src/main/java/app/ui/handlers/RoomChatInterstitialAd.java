package app.ui.handlers;

import com.obvaro.allbts.chat.RoomChatingingk;

import e.d.b.b.a.c_2;
import e.d.b.b.a.e_2;
import e.d.b.b.a.i_2;

/**
 * Ad callback for the chat room screen.
 */
public class RoomChatInterstitialAd
        extends c_2 {
    public final RoomChatingingk activity;

    public RoomChatInterstitialAd(RoomChatingingk activity) {
        this.activity = activity;
    }

    /**
     * Reloads into activity.adMobInterstitial, so that field must already be set when this runs.
     */
    public void a() {
        // Loads a fresh interstitial request
        i_2 mInterstitialAd = this.activity.adMobInterstitial;
        e_2 adRequest = new e.d.b.b.a.e_2.a_2().a();
        mInterstitialAd.a.a(adRequest.a);
    }
}
