/*
 * Logs which button of the rate prompt was pressed, with the button code as the library gives it.
 */
package listeners;

import android.util.Log;

import com.obvaro.allbts.chat.MainActivity;

/**
 * Hears which button of the rate prompt was pressed. The prompt itself opens the store and keeps
 * its counters, so this only logs the choice.
 */
public class AppRateListener
        implements hotchemi.android.rate.OnClickButtonListener {
    public final MainActivity activity;

    public AppRateListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The button code is logged as received, without being mapped to a name.
     */
    public void onClickButton(int which) {
        Log.d("rate", "rate prompt button " + which);
    }
}
