/*
 * Click handler on MainActivity that starts Listjokeingk through the application context, with no
 * extras; the home screen is not finished.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.MainActivity;
import com.obvaro.allbts.chat.Listjokeingk;

/**
 * Second image on the home screen: opens the jokes list.
 */
public class JokesClickListener
        implements View.OnClickListener {
    public final MainActivity activity;

    public JokesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), Listjokeingk.class));
    }
}
