// Stand-in for AppLovin's AppLovinAd (real name): a loaded ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
