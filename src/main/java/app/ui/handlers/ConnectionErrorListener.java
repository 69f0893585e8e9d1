package app.ui.handlers;

import android.widget.Toast;

import com.obvaro.allbts.chat.Shoppingk;

import e.a.b.w_2;

/**
 * Error callback that shows the same toast whatever error it receives.
 */
public class ConnectionErrorListener
        implements e.a.b.s_2.a_2 {
    public final Shoppingk activity;

    public ConnectionErrorListener(Shoppingk activity) {

        this.activity = activity;
    }

    /**
     * Uses the application context, so the toast does not depend on this activity.
     */
    public void a(w_2 error) {
        Toast.makeText(this.activity.getApplicationContext(), "Check your connection...", Toast.LENGTH_SHORT)
                .show();
    }
}
