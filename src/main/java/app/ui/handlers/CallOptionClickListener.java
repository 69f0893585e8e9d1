/*
 * Click handler for the call screen's alert dialog that passes its fixed option to openPlayStore,
 * then closes the dialog.
 */
package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.AgreeCallingk;

public class CallOptionClickListener
        implements View.OnClickListener {
    public final AgreeCallingk activity;
    public final String option;

    public CallOptionClickListener(AgreeCallingk activity, String option) {
        this.activity = activity;
        this.option = option;
    }

    /**
     * activity.dialogAlert must be non-null here, or dismiss throws.
     */
    public void onClick(View v) {
        // Order matters: a throw from openPlayStore skips the dismiss and leaves the dialog
        // showing.
        this.activity.openPlayStore(this.option);
        this.activity.dialogAlert.dismiss();
    }
}
