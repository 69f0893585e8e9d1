/*
 * Click handler that finishes the contact screen, removing it from the back stack.
 */
package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.ContactHeroingk;

public class ContactCloseClickListener
        implements View.OnClickListener {
    public final ContactHeroingk activity;

    public ContactCloseClickListener(ContactHeroingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
