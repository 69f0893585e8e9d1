/*
 * Volley error callback for the more-apps request: it never reads the error, retries nothing and
 * leaves the list as it was, only showing the toast.
 */
package listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvaro.allbts.chat.More_Appsingk;

/**
 * Error callback of the more-apps request: the same toast whatever the error.
 */
public class AppsErrorListener
        implements Response.ErrorListener {
    public final More_Appsingk activity;

    public AppsErrorListener(More_Appsingk activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.activity.getApplicationContext(), "Check your connection...", Toast.LENGTH_SHORT)
                .show();
    }
}
