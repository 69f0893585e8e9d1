/*
 * Click handler on MainActivity that starts ContactHeroingk through the application context, with
 * no extras, leaving the home screen open underneath.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.MainActivity;
import com.obvaro.allbts.chat.ContactHeroingk;

/**
 * Calling image on the home screen: opens the hero list to pick who calls.
 */
public class CallingClickListener
        implements View.OnClickListener {
    public final MainActivity activity;

    public CallingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ContactHeroingk.class));
    }
}
