// Stand-in for AndroidX ActivityCompat (shrunk c.h.a.b_2): hands the permission request on to the framework.
package c.h.a;

import android.app.Activity;

public class b_2 {
    /** requestPermissions: the answer arrives in the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
