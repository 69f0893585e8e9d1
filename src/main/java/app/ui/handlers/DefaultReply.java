package app.ui.handlers;

import com.obvaro.allbts.chat.R;
import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Runnable that posts the reply for a message no keyword list matches.
 */
public class DefaultReply
        implements Runnable {
    public final RoomChatingingk chat;

    public DefaultReply(RoomChatingingk chat) {
        this.chat = chat;
    }

    /**
     * Adds the reply first, then switches the status to online.
     */
    public void run() {
        this.chat.addReceiverMessage(this.chat
                .getString(R.string.recive_default_text));

        this.chat.setOnlineStatus(this.chat
                .getString(R.string.online));
    }
}
