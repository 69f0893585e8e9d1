package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Send button of the chat room: adds the typed message as a sent row, empties the box and lets
 * replyToMessage answer it. Every adRetryCount-th message shows an interstitial.
 */
public class SendClickListener
        implements View.OnClickListener {
    public final RoomChatingingk chat;

    public SendClickListener(RoomChatingingk chat) {
        this.chat = chat;
    }

    /**
     * The sent row comes first, because addReceiverMessage needs the container it looks up.
     */
    public void onClick(View v) {
        this.chat.lastMessage = this.chat.messageBox.getText().toString();
        this.chat.addSenderMessage(this.chat.lastMessage);
        this.chat.messageBox.setText("");
        this.chat.replyToMessage();

        // counter is static, so the count runs on across chat rooms.
        RoomChatingingk.counter++;
        if (RoomChatingingk.counter % this.chat.adRetryCount == 0) {
            if (this.chat.interstitialAd.isAdLoaded()) {
                this.chat.showFacebookInterstitial();
            } else {
                this.chat.showInterstitialIfReady();
            }
        }
    }
}
