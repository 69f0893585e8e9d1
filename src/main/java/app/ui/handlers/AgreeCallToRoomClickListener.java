/*
 * Click handler for the call screen that closes its alert dialog, opens the room chat screen and
 * then finishes the call screen, so back navigation skips it.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.AgreeCallingk;
import com.obvaro.allbts.chat.RoomChatingingk;

public class AgreeCallToRoomClickListener
        implements View.OnClickListener {
    public final AgreeCallingk activity;

    public AgreeCallToRoomClickListener(AgreeCallingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // dialogAlert must be non-null here; it is dismissed before the screen changes so it does
        // not stay attached to a finishing activity.
        this.activity.dialogAlert.dismiss();

        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), RoomChatingingk.class));
        this.activity.finish();
    }
}
