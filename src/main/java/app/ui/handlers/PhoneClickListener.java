package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Phone icon of the chat room: the hero calls (hero 0 only).
 */
public class PhoneClickListener
        implements View.OnClickListener {
    public final RoomChatingingk chat;

    public PhoneClickListener(RoomChatingingk chat) {
        this.chat = chat;
    }

    public void onClick(View v) {
        this.chat.startCallIfHero();
    }
}
