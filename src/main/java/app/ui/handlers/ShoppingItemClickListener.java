/*
 * Click handler for one shopping list item that asks its adapter to open that item's link.
 */
package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.Shoppingk;

public class ShoppingItemClickListener
        implements View.OnClickListener {
    public final Shoppingk.ShopItem item;
    public final Shoppingk.ShopAdapter handler;

    public ShoppingItemClickListener(Shoppingk.ShopAdapter handler, Shoppingk.ShopItem item) {
        this.handler = handler;
        this.item = item;
    }

    public void onClick(View v) {
        // The item is bound in the constructor, so each row needs its own listener instance.
        this.handler.openLink(this.item.link);
    }
}
