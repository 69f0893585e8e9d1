/*
 * Turns the shop JSON array into ShopItem rows on Shoppingk. Each entry's six strings are first
 * written into the activity's matching fields, then copied into a new ShopItem appended to the
 * activity's items list. A new ShopAdapter over that list is then set on recyclerView.
 */
package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.obvaro.allbts.chat.Shoppingk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the shop request: one row per array entry (icon, name, subtitle, count, link, price),
 * then the adapter is set on the list.
 */
public class ShopResponseListener
        implements Response.Listener<JSONArray> {
    public final Shoppingk activity;

    public ShopResponseListener(Shoppingk activity) {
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
                this.activity.subtitle = entry.getString("subtitle");
                this.activity.count = entry.getString("count");
                this.activity.link = entry.getString("link");
                this.activity.price = entry.getString("price");
                // Rows are only appended to items, never cleared here, so a repeated response adds
                // its rows after the earlier ones.
                this.activity.items.add(this.activity.new ShopItem(this.activity.iconUrl, this.activity.name,
                        this.activity.subtitle, this.activity.count, this.activity.link, this.activity.price));
            }
        } catch (JSONException e) {
            Log.d("shop", "JSONException : " + e);
        }
        // Runs after the catch as well, so an empty array still installs an adapter with zero
        // rows.
        this.activity.adapter = this.activity.new ShopAdapter(this.activity, this.activity.items);
        this.activity.recyclerView.setAdapter(this.activity.adapter);
    }
}
