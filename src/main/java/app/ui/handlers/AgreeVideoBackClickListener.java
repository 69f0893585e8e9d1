/*
 * Back handler for the video screen that pauses and drops its video view, then either finishes the
 * screen or shows the screen's dialog, depending on the config flag.
 */
package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.AgreeVideoingk;

public class AgreeVideoBackClickListener
        implements View.OnClickListener {
    public final AgreeVideoingk activity;

    public AgreeVideoBackClickListener(AgreeVideoingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.videovie.pause();
        // videovie must be non-null on entry; it is cleared after the pause so the activity no
        // longer holds that view.
        this.activity.videovie = null;

        // Only the exact string "true" leads to the dialog check; any other value finishes at
        // once. configType must be non-null.
        if (!this.activity.configType.equals(AppConfig.TRUE_VALUE)) {
            this.activity.finish();
            return;
        }

        if (this.activity.dialog != null) {
            this.activity.dialog.show();
        } else {
            this.activity.finish();
        }
    }
}
