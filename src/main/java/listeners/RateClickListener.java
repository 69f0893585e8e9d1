/*
 * Tries the store's market scheme first and falls back to the https store page, both keyed by this
 * app's own package name.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.obvaro.allbts.chat.PageFirstingingk;

/**
 * Rate image on the menu: opens this app's store page, in the store app when one is installed,
 * else on the web; a toast when neither can be opened.
 */
public class RateClickListener
        implements View.OnClickListener {
    public final PageFirstingingk activity;

    public RateClickListener(PageFirstingingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String packageName = this.activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // When neither form resolves, the second check below fails too and the toast is shown
        // instead of calling startActivity.
        if (!this.activity.isIntentResolvable(intent)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        if (this.activity.isIntentResolvable(intent)) {
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(this.activity, "There is no app available for this task", Toast.LENGTH_SHORT).show();
        }
    }
}
