package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Install text of the chat's single-app dialog: opens the store for the app, then closes the
 * dialog.
 */
public class InstallAppClick
        implements View.OnClickListener {
    public final RoomChatingingk chat;
    public final String link;

    public InstallAppClick(RoomChatingingk chat, String link) {
        this.chat = chat;
        this.link = link;
    }

    public void onClick(View v) {
        this.chat.openPlayStore(this.link);
        this.chat.appsDialog.dismiss();
    }
}
