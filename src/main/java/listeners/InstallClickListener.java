/*
 * Holds one AppItem and the AppAdapter that drew it, and on click hands the item's link to the
 * adapter's openPlayStore, reading the link at click time.
 */
package listeners;

import android.view.View;

import com.obvaro.allbts.chat.More_Appsingk;

/**
 * Install button of a more-apps row: opens the store page of the row's app.
 */
public class InstallClickListener
        implements View.OnClickListener {
    public final More_Appsingk.AppAdapter handler;
    public final More_Appsingk.AppItem item;

    public InstallClickListener(More_Appsingk.AppAdapter handler, More_Appsingk.AppItem item) {
        this.handler = handler;
        this.item = item;
    }

    public void onClick(View v) {
        this.handler.openPlayStore(this.item.link);
    }
}
