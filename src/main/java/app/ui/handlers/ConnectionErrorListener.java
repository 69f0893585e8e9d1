/*
 * Volley error listener for the shopping screen that reports any failed request with a short
 * toast.
 */
package app.ui.handlers;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvaro.allbts.chat.Shoppingk;

public class ConnectionErrorListener
        implements Response.ErrorListener {
    public final Shoppingk activity;

    public ConnectionErrorListener(Shoppingk activity) {

        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        // The VolleyError is ignored, so every failure, whatever its cause, shows the same
        // message; no retry is made.
        Toast.makeText(this.activity.getApplicationContext(), "Check your connection...", Toast.LENGTH_SHORT)
                .show();
    }
}
