/*
 * Calls finish on the Shoppingk activity, returning the user to the screen that started the shop
 * list.
 */
package listeners;

import android.view.View;

import com.obvaro.allbts.chat.Shoppingk;

/**
 * Back image of the shop list: closes the screen.
 */
public class ShopBackClickListener
        implements View.OnClickListener {
    public final Shoppingk activity;

    public ShopBackClickListener(Shoppingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
