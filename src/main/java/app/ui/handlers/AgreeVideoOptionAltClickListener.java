/*
 * Click handler for a choice in the video screen's dialog that passes its fixed option string to
 * openAppStore and then dismisses that dialog.
 */
package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.AgreeVideoingk;

public class AgreeVideoOptionAltClickListener
        implements View.OnClickListener {
    public final AgreeVideoingk activity;
    public final String option;

    public AgreeVideoOptionAltClickListener(AgreeVideoingk activity, String option) {
        this.activity = activity;
        this.option = option;
    }

    public void onClick(View v) {
        // The store is opened before the dismiss, so if openAppStore throws, the dialog stays
        // open.
        this.activity.openAppStore(this.option);
        this.activity.dialog.dismiss();
    }
}
