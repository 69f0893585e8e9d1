/*
 * Gates the incoming-call screen on the static canStartCall check, starting WaitingCallingk
 * through the application context, without extras, only when it returns true.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.PageFirstingingk;
import com.obvaro.allbts.chat.WaitingCallingk;

/**
 * Call image on the menu: opens the incoming call. Without the camera permission,
 * canStartCall asks for it with code 1 and onRequestPermissionsResult opens the screen.
 */
public class StartCallClickListener
        implements View.OnClickListener {
    public final PageFirstingingk activity;

    public StartCallClickListener(PageFirstingingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // A false result does nothing more on this click.
        if (PageFirstingingk.canStartCall(this.activity)) {
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), WaitingCallingk.class));
        }
    }
}
