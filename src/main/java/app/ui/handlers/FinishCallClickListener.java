package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.AgreeCallingk;

/**
 * End-call button: stops the call timer, then does what back does (stops the voice, shows the
 * promo dialog when the config switched it on, else closes the screen).
 */
public class FinishCallClickListener
        implements View.OnClickListener {
    public final AgreeCallingk activity;

    public FinishCallClickListener(AgreeCallingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.callTimer.stop();
        this.activity.onBackPressed();
    }
}
