/*
 * Click handler on Listjokeingk that starts Game1ingk through the application context, with no
 * extras; the jokes list stays open underneath.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.Listjokeingk;
import com.obvaro.allbts.chat.Game1ingk;

/**
 * First image of the jokes list: opens the sound board.
 */
public class FirstJokeClickListener
        implements View.OnClickListener {
    public final Listjokeingk activity;

    public FirstJokeClickListener(Listjokeingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), Game1ingk.class));
    }
}
