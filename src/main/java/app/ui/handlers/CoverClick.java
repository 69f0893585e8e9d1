package app.ui.handlers;

import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Cover image of the chat's single-app dialog: does what the install text does.
 */
public class CoverClick
        extends InstallAppClick {

    public CoverClick(RoomChatingingk chat, String link) {
        super(chat, link);
    }
}
