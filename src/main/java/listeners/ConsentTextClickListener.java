/*
 * Builds a VIEW intent for the URL in the privacy_policy_url string resource and starts it only
 * when the activity reports that some activity can handle it.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.obvaro.allbts.chat.PageFirstingingk;
import com.obvaro.allbts.chat.R;

/**
 * Consent text of the GDPR dialog: opens the privacy policy page, or shows a toast when nothing
 * can open it.
 */
public class ConsentTextClickListener
        implements View.OnClickListener {
    public final PageFirstingingk activity;

    public ConsentTextClickListener(PageFirstingingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.getString(R.string.privacy_policy_url)));
        // Checking first avoids the ActivityNotFoundException that startActivity throws when
        // nothing matches the intent.
        if (this.activity.isIntentResolvable(intent)) {
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(this.activity, "There is no app available for this task", Toast.LENGTH_SHORT).show();
        }
    }
}
