/*
 * Click handler for a choice in the video screen's dialog that hands its fixed option string to
 * openAppStore, then dismisses the dialog.
 */
package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.AgreeVideoingk;

public class AgreeVideoOptionClickListener
        implements View.OnClickListener {
    public final AgreeVideoingk activity;
    public final String option;

    public AgreeVideoOptionClickListener(AgreeVideoingk activity, String option) {
        this.activity = activity;
        this.option = option;
    }

    public void onClick(View v) {
        // dialog must be non-null; it is dismissed only after openAppStore returns normally.
        this.activity.openAppStore(this.option);
        this.activity.dialog.dismiss();
    }
}
