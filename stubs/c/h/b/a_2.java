// Stand-in for AndroidX ContextCompat (shrunk c.h.b.a_2): hands the permission check on to the framework.
package c.h.b;

import android.content.Context;
import android.os.Process;

public class a_2 {
    /** checkSelfPermission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
