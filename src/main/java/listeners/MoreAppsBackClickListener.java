/*
 * Calls finish on the More_Appsingk activity, so the user returns to whichever screen started it.
 */
package listeners;

import android.view.View;

import com.obvaro.allbts.chat.More_Appsingk;

/**
 * Back image of the more-apps list: closes the screen.
 */
public class MoreAppsBackClickListener
        implements View.OnClickListener {
    public final More_Appsingk activity;

    public MoreAppsBackClickListener(More_Appsingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
