/*
 * Gates the chat screen on the static canStartChat check, starting RoomChatingingk through the
 * application context, without extras, only when it returns true.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.PageFirstingingk;
import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Chat image on the menu: opens the chat room. Without the camera permission,
 * canStartChat asks for it with code 2 and onRequestPermissionsResult opens the screen.
 */
public class StartChatClickListener
        implements View.OnClickListener {
    public final PageFirstingingk activity;

    public StartChatClickListener(PageFirstingingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // A false result does nothing more on this click.
        if (PageFirstingingk.canStartChat(this.activity)) {
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), RoomChatingingk.class));
        }
    }
}
