/*
 * Runnable for the room chat that adds a fixed reply asking the user to rephrase, with a sample
 * question, then sets the status to online.
 */
package app.ui.handlers;

import com.obvaro.allbts.chat.R;
import com.obvaro.allbts.chat.RoomChatingingk;

public class GenderHintPoster
        implements Runnable {
    public final RoomChatingingk chat;

    public GenderHintPoster(RoomChatingingk chat) {
        this.chat = chat;
    }

    public void run() {
        // The message is added before the status changes, so online shows only after the reply.
        this.chat.addReceiverMessage("plz correct your word ! Like : Is BTS a girl or boy? ");

        this.chat.setOnlineStatus(this.chat
                .getString(R.string.online));
    }
}
