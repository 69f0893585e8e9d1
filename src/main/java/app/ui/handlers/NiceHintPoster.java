package app.ui.handlers;

import com.obvaro.allbts.chat.R;
import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Runnable that posts a fixed hint reply to the chat.
 */
public class NiceHintPoster
        implements Runnable {
    public final RoomChatingingk chat;

    public NiceHintPoster(RoomChatingingk chat) {
        this.chat = chat;
    }

    /**
     * Adds the hint first, then switches the status to online.
     */
    public void run() {
        this.chat.addReceiverMessage("plz correct your word ! Like : Nice to meet you");

        this.chat.setOnlineStatus(this.chat.getString(R.string.online));
    }
}
