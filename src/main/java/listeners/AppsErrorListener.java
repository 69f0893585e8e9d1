package listeners;

import android.widget.Toast;

import com.obvaro.allbts.chat.More_Appsingk;

import e.a.b.w_2;

/**
 * Error callback of the more-apps request: the same toast whatever the error.
 */
public class AppsErrorListener
        implements e.a.b.s_2.a_2 {
    public final More_Appsingk activity;

    public AppsErrorListener(More_Appsingk activity) {
        this.activity = activity;
    }

    public void a(w_2 error) {
        Toast.makeText(this.activity.getApplicationContext(), "Check your connection...", Toast.LENGTH_SHORT)
                .show();
    }
}
