package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvaro.allbts.chat.R;
import com.obvaro.allbts.chat.RoomChatingingk;

/**
 * Privacy policy line of the about dialog: opens the policy page, or a toast when nothing can.
 */
public class PrivacyPolicyClick
        implements View.OnClickListener {
    public final RoomChatingingk chat;

    public PrivacyPolicyClick(RoomChatingingk chat) {
        this.chat = chat;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.chat.getString(R.string.privacy_policy_url)));
        if (this.chat.canHandleIntent(intent)) {
            this.chat.startActivity(intent);
        } else {
            this.chat.showToast("There is no app available for this task");
        }
    }
}
