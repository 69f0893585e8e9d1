// Stand-in for Google's consent SDK ConsentInformation (real name, shrunk members): keeps the consent status it is given (in the app's preferences) and reports it back; no consent server is asked.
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

    /** getInstance: every instance reads and writes the same kept status. */
    public static ConsentInformation a(Context context) {
        return new ConsentInformation(context);
    }

    /** requestConsentInfoUpdate: the kept status goes to the listener on the main thread. */
    public void a(String[] publisherIds, ConsentInfoUpdateListener listener) {
        ConsentStatus status = ConsentStatus.valueOf(store.getString("consent_status", ConsentStatus.UNKNOWN.name()));
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    /** setConsentStatus. */
    public void a(ConsentStatus status) {
        store.edit().putString("consent_status", status.name()).apply();
    }
}
