/*
 * Handles the consent dialog's Yes button by dismissing the activity's dialog field and then
 * calling the static banner loader with that same activity.
 */
package listeners;

import android.view.View;

import com.obvaro.allbts.chat.PageFirstingingk;

/**
 * Yes button of the GDPR dialog: closes the dialog and loads the keyword banner, which records the
 * consent as personalized.
 */
public class ConsentYesClickListener
        implements View.OnClickListener {
    public final PageFirstingingk activity;

    public ConsentYesClickListener(PageFirstingingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dialog.dismiss();
        PageFirstingingk.loadNativeAdFor(this.activity);
    }
}
