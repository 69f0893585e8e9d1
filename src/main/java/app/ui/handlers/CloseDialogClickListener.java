package app.ui.handlers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.AgreeCallingk;
import com.obvaro.allbts.chat.Game2ingk;
import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Close text of a promo dialog shown on back: closes the dialog and the screen. From the call
 * screen it goes on to the chat room, like AgreeCallToRoomClickListener; from the chat room and
 * the game it just leaves.
 */
public class CloseDialogClickListener
        implements View.OnClickListener {
    public final Activity activity;
    // The dialog this close text belongs to, kept when the dialog is built.
    public final Dialog dialog;
    public final boolean toRoom;

    public CloseDialogClickListener(AgreeCallingk activity) {
        this(activity, activity.dialogAlert, true);
    }

    public CloseDialogClickListener(RoomChatingingk chat) {
        this(chat, chat.appsDialog, false);
    }

    public CloseDialogClickListener(Game2ingk game) {
        this(game, game.dialog, false);
    }

    public CloseDialogClickListener(Activity activity, Dialog dialog, boolean toRoom) {
        this.activity = activity;
        this.dialog = dialog;
        this.toRoom = toRoom;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.toRoom) {
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), RoomChatingingk.class));
        }
        this.activity.finish();
    }
}
