/*
 * Click handler in the video screen's dialog that dismisses the dialog, opens the room chat screen
 * and finishes the video screen so back does not return there.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.AgreeVideoingk;
import com.obvaro.allbts.chat.RoomChatingingk;

public class AgreeVideoToRoomAltClickListener
        implements View.OnClickListener {
    public final AgreeVideoingk activity;

    public AgreeVideoToRoomAltClickListener(AgreeVideoingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // dialog must be non-null; it is closed before the new screen starts and the current one
        // finishes.
        this.activity.dialog.dismiss();

        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), RoomChatingingk.class));

        this.activity.finish();
    }
}
