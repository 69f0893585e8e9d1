// Stand-in for AppLovin's internal logger: writes to the Android log.
package com.applovin.impl.sdk;

import android.util.Log;

public class Logger {
    /** Error with its cause. */
    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** Information. */
    public void info(String tag, String message) {
        Log.i(tag, message);
    }
}
