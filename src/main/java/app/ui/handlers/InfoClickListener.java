package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Info icon of the chat room: shows the about dialog.
 */
public class InfoClickListener
        implements View.OnClickListener {
    public final RoomChatingingk chat;

    public InfoClickListener(RoomChatingingk chat) {
        this.chat = chat;
    }

    public void onClick(View v) {
        this.chat.showAboutDialog();
    }
}
