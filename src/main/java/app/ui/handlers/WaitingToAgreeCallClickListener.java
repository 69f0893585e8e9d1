/*
 * Click handler that accepts the waiting call: it opens the call screen with the hero index, then
 * closes the waiting screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.AgreeCallingk;
import com.obvaro.allbts.chat.WaitingCallingk;

public class WaitingToAgreeCallClickListener
        implements View.OnClickListener {
    public final WaitingCallingk activity;

    public WaitingToAgreeCallClickListener(WaitingCallingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getApplicationContext(), AgreeCallingk.class);
        // Passes the hero index to the next screen under the key "accept_call".
        intent.putExtra("accept_call", this.activity.heroIndex);
        this.activity.startActivity(intent);

        // The next screen is started before this one closes, so it is already queued when finish
        // and onBackPressed run.
        this.activity.finish();
        this.activity.onBackPressed();
    }
}
