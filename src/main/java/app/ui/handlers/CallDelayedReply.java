package app.ui.handlers;

import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Second step of the "call me" reply: after the promise to call, the call itself comes in.
 */
public class CallDelayedReply
        implements Runnable {
    public final RoomChatingingk chat;

    public CallDelayedReply(RoomChatingingk chat) {
        this.chat = chat;
    }

    /**
     * Only hero 0 calls; startCallIfHero does nothing for the others.
     */
    public void run() {
        this.chat.startCallIfHero();
    }
}
