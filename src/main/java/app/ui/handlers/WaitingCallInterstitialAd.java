package app.ui.handlers;

import com.obvaro.allbts.chat.WaitingCallingk;

import e.d.b.b.a.c_2;
import e.d.b.b.a.e_2;
import e.d.b.b.a.i_2;

/**
 * Ad callback for the waiting-call screen.
 */
public class WaitingCallInterstitialAd
        extends c_2 {
    public final WaitingCallingk activity;

    public WaitingCallInterstitialAd(WaitingCallingk activity) {
        this.activity = activity;
    }

    /**
     * Reloads into activity.ad, so that field must already be set when this runs.
     */
    public void a() {
        // Loads a fresh interstitial request
        i_2 mInterstitialAd = this.activity.ad;
        e_2 adRequest = new e.d.b.b.a.e_2.a_2().a();
        mInterstitialAd.a.a(adRequest.a);
    }
}
