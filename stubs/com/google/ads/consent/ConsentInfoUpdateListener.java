// Stand-in for Google's consent SDK ConsentInfoUpdateListener: hears the answer of a consent lookup.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
