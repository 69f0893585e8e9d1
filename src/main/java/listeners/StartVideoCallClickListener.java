/*
 * Gates the video call screen on the static canStartVideo check, starting WaitingVideooingk
 * through the application context, without extras, only when it returns true.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.PageFirstingingk;
import com.obvaro.allbts.chat.WaitingVideooingk;

/**
 * Video call image on the menu: opens the incoming video call. Without the camera permission,
 * canStartVideo asks for it with code 3 and onRequestPermissionsResult opens the screen.
 */
public class StartVideoCallClickListener
        implements View.OnClickListener {
    public final PageFirstingingk activity;

    public StartVideoCallClickListener(PageFirstingingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // A false result does nothing more on this click.
        if (PageFirstingingk.canStartVideo(this.activity)) {
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), WaitingVideooingk.class));
        }
    }
}
