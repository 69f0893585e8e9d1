package app.ui.handlers;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.obvaro.allbts.chat.AgreeCallingk;

/**
 * Hands each loaded ad to the call screen.
 */
public class AdLoadListener implements AppLovinAdLoadListener {

    public final AgreeCallingk activity;

    public AdLoadListener(AgreeCallingk activity) {
        this.activity = activity;
    }

    /**
     * The received ad goes to AgreeCallingk.unwrapAd for this screen.
     */
    @Override
    public void adReceived(AppLovinAd ad) {
        AgreeCallingk.unwrapAd(activity, ad);
    }

    /**
     * Failures are ignored and leave the call unchanged.
     */
    @Override
    public void failedToReceiveAd(int errorCode) {

    }
}
