/*
 * Runnable for the room chat that posts a fixed apology asking the user to reword, with an example
 * question, and then restores the online status.
 */
package app.ui.handlers;

import com.obvaro.allbts.chat.R;
import com.obvaro.allbts.chat.RoomChatingingk;

public class GirlfriendHintPoster
        implements Runnable {

    public final RoomChatingingk chat;

    public GirlfriendHintPoster(RoomChatingingk chat) {
        this.chat = chat;
    }

    public void run() {
        this.chat.addReceiverMessage("sorry, correct your word ! Like : Do BTS have girlfriends? ");

        // The status string is read from resources each run, so it follows the current locale.
        this.chat.setOnlineStatus(this.chat
                .getString(R.string.online));
    }
}
