// Stand-in for library helpers: the rate prompt's launch counter (preferences file android_rate_pref_file) and two logging helpers.
package e.d.b.b.d.d;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.ads.ImmediateFuture;

public class e_2 {
    /** getLaunchTimes. */
    public static int b(Context context) {
        return context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getInt("android_rate_launch_times", 0);
    }

    /** Logs a failure under the tag. */
    public static void c(String tag, Throwable e) {
        Log.e(tag, "remote call failed", e);
    }

    /** Logs under the tag the value the future completes with. */
    public static void a(ImmediateFuture future, String tag) {
        future.addListener(() -> Log.d(tag, "future done: " + future.value));
    }
}
