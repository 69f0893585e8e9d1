package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvaro.allbts.chat.R;
import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Feedback line of the about dialog: opens a mail to the feedback address, or a toast when no
 * mail app is there.
 */
public class FeedbackEmailClick
        implements View.OnClickListener {
    public final RoomChatingingk chat;

    public FeedbackEmailClick(RoomChatingingk chat) {
        this.chat = chat;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + this.chat.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, this.chat.getString(R.string.app_name));
        if (this.chat.canHandleIntent(intent)) {
            this.chat.startActivity(intent);
        } else {
            this.chat.showToast("There is no email app available for this task");
        }
    }
}
