/*
 * Click handler on MainActivity that starts Shoppingk through the application context, with no
 * extras; the home screen stays open.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.MainActivity;
import com.obvaro.allbts.chat.Shoppingk;

/**
 * Shop image on the home screen: opens the shop list.
 */
public class ShopClickListener
        implements View.OnClickListener {
    public final MainActivity activity;

    public ShopClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), Shoppingk.class));
    }
}
