package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.AgreeCallingk;
import com.obvaro.allbts.chat.ContactHeroingk;

/**
 * Add-call button: opens the hero list to call one more hero.
 */
public class AddCallClickListener
        implements View.OnClickListener {
    public final AgreeCallingk activity;

    public AddCallClickListener(AgreeCallingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ContactHeroingk.class));
    }
}
