// Stand-in for AndroidX ContextCompat: hands the permission check on to the framework.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
