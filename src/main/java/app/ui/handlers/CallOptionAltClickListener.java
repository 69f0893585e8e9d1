/*
 * Click handler for a choice in the call screen's alert dialog that hands its fixed option string
 * to openPlayStore and then dismisses the dialog.
 */
package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.AgreeCallingk;

public class CallOptionAltClickListener
        implements View.OnClickListener {
    public final AgreeCallingk activity;
    public final String option;

    public CallOptionAltClickListener(AgreeCallingk activity, String option) {
        this.activity = activity;
        this.option = option;
    }

    /**
     * activity.dialogAlert must be non-null here, or dismiss throws.
     */
    public void onClick(View v) {
        // The store is opened first, so if openPlayStore throws, the dismiss below never runs.
        this.activity.openPlayStore(this.option);
        this.activity.dialogAlert.dismiss();
    }
}
