/*
 * Click handler that accepts the waiting video call: it starts the video screen, runs back
 * handling, shows the interstitial and finishes the waiting screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.AgreeVideoingk;
import com.obvaro.allbts.chat.WaitingVideooingk;

public class WaitingVideoToAgreeClickListener
        implements View.OnClickListener {
    public final WaitingVideooingk activity;

    public WaitingVideoToAgreeClickListener(WaitingVideooingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), AgreeVideoingk.class));

        // onBackPressed runs before the ad is shown and finish after it, so the interstitial is
        // requested while the waiting screen still exists.
        this.activity.onBackPressed();
        this.activity.showInterstitialAd();
        this.activity.finish();
    }
}
