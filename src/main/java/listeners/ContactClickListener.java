/*
 * Click handler on PageFirstingingk that starts ContactHeroingk through the application context,
 * with no extras, leaving the menu on the back stack.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.PageFirstingingk;
import com.obvaro.allbts.chat.ContactHeroingk;

/**
 * Contact image on the menu: opens the hero list.
 */
public class ContactClickListener
        implements View.OnClickListener {
    public final PageFirstingingk activity;

    public ContactClickListener(PageFirstingingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ContactHeroingk.class));
    }
}
