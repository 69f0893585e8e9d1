/*
 * Turns the more-apps JSON array into AppItem rows on More_Appsingk. Each entry's four strings are
 * first written into the activity's iconUrl, name, count and link fields, then copied into a new
 * AppItem appended to the activity's app list. A new AppAdapter over that list is then set on
 * recyclerView.
 */
package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.obvaro.allbts.chat.More_Appsingk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the more-apps request: one row per array entry (icon, name, count, link), then the
 * adapter is set on the list.
 */
public class AppsResponseListener
        implements Response.Listener<JSONArray> {
    public final More_Appsingk activity;

    public AppsResponseListener(More_Appsingk activity) {
        this.activity = activity;
    }

    /**
     * An entry with a missing key stops the parse; the rows read before it are still shown.
     */
    public void onResponse(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject entry = response.getJSONObject(i);
                // getString throws JSONException for a missing or null key, which leaves the loop
                // at once; the activity fields then keep whatever the failing entry had already
                // set.
                this.activity.iconUrl = entry.getString("icon");
                this.activity.name = entry.getString("name");
                this.activity.count = entry.getString("count");
                this.activity.link = entry.getString("link");
                // Rows are only appended to app, never cleared here, so a second response adds its
                // rows after the first.
                this.activity.app.add(this.activity.new AppItem(this.activity.iconUrl, this.activity.name,
                        this.activity.count, this.activity.link));
            }
        } catch (JSONException e) {
            Log.d("apps", "JSONException : " + e);
        }
        // Runs after the catch as well, so an empty array still installs an adapter, with zero
        // rows.
        this.activity.adapter = this.activity.new AppAdapter(this.activity, this.activity.app);
        this.activity.recyclerView.setAdapter(this.activity.adapter);
    }
}
