/*
 * Click handler on MainActivity that starts More_Appsingk through the application context, with no
 * extras; the home screen stays on the back stack.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.MainActivity;
import com.obvaro.allbts.chat.More_Appsingk;

/**
 * More-apps image on the home screen: opens the more-apps list.
 */
public class MoreAppsClickListener
        implements View.OnClickListener {
    public final MainActivity activity;

    public MoreAppsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), More_Appsingk.class));
    }
}
