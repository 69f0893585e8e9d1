/*
 * Consent SDK callback bound to PageFirstingingk: a successful lookup leads either to
 * showConsentDialog or to the static loadNativeAdFor, and a failed one is only logged.
 */
package listeners;

import android.util.Log;

import com.google.ads.consent.ConsentStatus;
import com.obvaro.allbts.chat.PageFirstingingk;

/**
 * Answer of the consent lookup for the menu. An unknown status asks the user with the GDPR dialog;
 * a known one loads the keyword banner at once.
 */
public class ConsentInfoUpdateListener
        implements com.google.ads.consent.ConsentInfoUpdateListener {
    public final PageFirstingingk activity;

    public ConsentInfoUpdateListener(PageFirstingingk activity) {
        this.activity = activity;
    }

    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // Only UNKNOWN brings up the dialog; PERSONALIZED and NON_PERSONALIZED both go straight to
        // the banner without asking again.
        if (consentStatus == ConsentStatus.UNKNOWN) {
            this.activity.showConsentDialog();
        } else {
            PageFirstingingk.loadNativeAdFor(this.activity);
        }
    }

    /**
     * Without an answer nothing is asked and no banner is loaded.
     */
    public void onFailedToUpdateConsentInfo(String reason) {
        Log.d("consent", "consent lookup failed: " + reason);
    }
}
