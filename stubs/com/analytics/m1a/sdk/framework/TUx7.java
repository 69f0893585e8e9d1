// Stand-in for an analytics SDK's logger: writes to the Android log.
package com.analytics.m1a.sdk.framework;

import android.util.Log;

public class TUx7 {
    /** Logs the message and the exception's stack trace at the given priority (Log.DEBUG, Log.ERROR, ...). */
    public static void b(int priority, String tag, String message, Exception e) {
        Log.println(priority, tag, message + '\n' + Log.getStackTraceString(e));
    }
}
