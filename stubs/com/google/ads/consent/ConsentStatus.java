// Stand-in for Google's consent SDK ConsentStatus: what the user agreed to for ads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
