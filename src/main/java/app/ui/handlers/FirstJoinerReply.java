package app.ui.handlers;

import com.obvaro.allbts.chat.R;
import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Runnable that posts a canned reply to the chat.
 */
public class FirstJoinerReply implements Runnable {

    public final RoomChatingingk chat;

    public FirstJoinerReply(RoomChatingingk chat) {
        this.chat = chat;
    }

    /**
     * Adds the reply first, then switches the status to online.
     */
    public void run() {

        this.chat.addReceiverMessage(this.chat.getString(R.string.recive_msg12_text));
        this.chat.setOnlineStatus(this.chat
                .getString(R.string.online));
    }
}
