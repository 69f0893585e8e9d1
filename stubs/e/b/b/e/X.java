// Stand-in for AppLovin's internal logger: writes to the Android log.
package e.b.b.e;

import android.util.Log;

public class X {
    /** Error with its cause. */
    public void b(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** Information. */
    public void c(String tag, String message) {
        Log.i(tag, message);
    }
}
