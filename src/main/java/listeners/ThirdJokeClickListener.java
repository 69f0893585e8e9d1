/*
 * Click handler on Listjokeingk that starts WaitingCallingk through the application context, with
 * no hero extra; the jokes list stays open underneath.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.Listjokeingk;
import com.obvaro.allbts.chat.WaitingCallingk;

/**
 * Third image of the jokes list: opens the prank incoming call (first hero).
 */
public class ThirdJokeClickListener
        implements View.OnClickListener {
    public final Listjokeingk activity;

    public ThirdJokeClickListener(Listjokeingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), WaitingCallingk.class));
    }
}
