// Stand-in for Google's consent SDK ConsentInformation: keeps the consent status it is given (in the app's preferences) and reports it back; no consent server is asked.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    /** Every instance reads and writes the same kept status. */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** The kept status goes to the listener on the main thread. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // publisherIds is ignored; Google's consent SDK sends them to its server to find whether
        // the user is in the EEA.
        ConsentStatus status = ConsentStatus.valueOf(store.getString("consent_status", ConsentStatus.UNKNOWN.name()));
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    public void setConsentStatus(ConsentStatus status) {
        store.edit().putString("consent_status", status.name()).apply();
    }
}
