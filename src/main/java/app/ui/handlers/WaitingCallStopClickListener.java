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
        if (this.activity.interstitialAd.a()) {
            this.activity.interstitialAd.a.c();
        }

        this.activity.ringtone.stop();
        this.activity.ringtone.release();
        // Cleared after release so the released player is not reused; ringtone must be non-null on
        // entry.
        this.activity.ringtone = null;

        this.activity.finish();
    }
}
