/*
 * Click handler on Listjokeingk that starts Game2ingk through the application context, with no
 * extras; the jokes list stays open underneath.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.Listjokeingk;
import com.obvaro.allbts.chat.Game2ingk;

/**
 * Second image of the jokes list: opens the second game.
 */
public class SecondJokeClickListener
        implements View.OnClickListener {
    public final Listjokeingk activity;

    public SecondJokeClickListener(Listjokeingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), Game2ingk.class));
    }
}
