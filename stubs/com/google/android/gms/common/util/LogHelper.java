// Stand-in for Play services' logging helpers that app.logutil.LogUtils calls: a failed remote call, and the value a future completes with.
package com.google.android.gms.common.util;

import android.util.Log;

import com.google.android.gms.internal.ads.ImmediateFuture;

public class LogHelper {
    /** Logs a failure under the tag. */
    public static void logRemoteFailure(String tag, Throwable e) {
        Log.e(tag, "remote call failed", e);
    }

    /** Logs under the tag the value the future completes with. */
    public static void logWhenDone(ImmediateFuture future, String tag) {
        future.addListener(() -> Log.d(tag, "future done: " + future.value));
    }
}
