package app.ui.handlers;

import com.obvaro.allbts.chat.WaitingVideooingk;

import e.d.b.b.a.c_2;
import e.d.b.b.a.e_2;
import e.d.b.b.a.i_2;

/**
 * Same reload as the other ad callbacks, but this request carries keywords.
 */
public class WaitingVideoInterstitialAd
        extends c_2 {
    public final WaitingVideooingk activity;

    public WaitingVideoInterstitialAd(WaitingVideooingk activity) {
        this.activity = activity;
    }

    /**
     * All keywords and the extra field are written before builder.a() builds the request.
     */
    public void a() {
        i_2 mInterstitialAd = this.activity.interstitialAd;
        e.d.b.b.a.e_2.a_2 builder = new e.d.b.b.a.e_2.a_2();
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
        e_2 adRequest = builder.a();
        mInterstitialAd.a.a(adRequest.a);
    }
}
