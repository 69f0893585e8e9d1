package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Scrolls the chat to its last row.
 */
public class ScrollRunnable
        implements Runnable {
    public final RoomChatingingk chat;

    public ScrollRunnable(RoomChatingingk chat) {
        this.chat = chat;
    }

    public void run() {
        this.chat.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
