package app.ui.handlers;

import com.obvaro.allbts.chat.R;
import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Runnable that posts a fixed hint reply to the chat.
 */
public class CallShortReply
        implements Runnable {
    public final RoomChatingingk chat;

    public CallShortReply(RoomChatingingk chat) {
        this.chat = chat;
    }

    /**
     * Adds the hint first, then switches the status to online.
     */
    public void run() {
        this.chat.addReceiverMessage("plz correct your word ! Like : call me");

        this.chat.setOnlineStatus(this.chat
                .getString(R.string.online));
    }
}
