package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Camera icon of the chat room: opens the incoming video call (hero 0 only).
 */
public class CameraClickListener
        implements View.OnClickListener {
    public final RoomChatingingk chat;

    public CameraClickListener(RoomChatingingk chat) {
        this.chat = chat;
    }

    public void onClick(View v) {
        this.chat.startVideoActivity();
    }
}
