package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.WaitingCallingk;

/**
 * Stop button: may trigger the ad, then stops and releases the ringtone before closing.
 */
public class WaitingCallStopClickListener
        implements View.OnClickListener {
    public final WaitingCallingk activity;

    public WaitingCallStopClickListener(WaitingCallingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.ad.isLoaded()) {
            this.activity.ad.show();
        }

        this.activity.player.stop();
        this.activity.player.release();
        // Cleared after release so the released player is not reused; player must be non-null on
        // entry.
        this.activity.player = null;

        this.activity.finish();
    }
}
