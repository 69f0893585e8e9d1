/*
 * Click handler on MainActivity that starts PageFirstingingk through the application context, with
 * no extras, leaving the home screen on the back stack.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.MainActivity;
import com.obvaro.allbts.chat.PageFirstingingk;

/**
 * Start image on the home screen: opens the menu.
 */
public class StartClickListener
        implements View.OnClickListener {
    public final MainActivity activity;

    public StartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), PageFirstingingk.class));
    }
}
