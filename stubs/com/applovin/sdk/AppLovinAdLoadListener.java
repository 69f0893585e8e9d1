// Stand-in for AppLovin's AppLovinAdLoadListener: hears whether an ad loaded.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
