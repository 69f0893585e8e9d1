// Stand-in for the Android-Rate library's PreferenceHelper: the launch counter in the preferences file android_rate_pref_file.
package hotchemi.android.rate;

import android.content.Context;

public class PreferenceHelper {
    public static int getLaunchTimes(Context context) {
        return context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getInt("android_rate_launch_times", 0);
    }
}
