// Stand-in for a Play services logger: writes to the Android log.
package e.d.b.a.l;

import android.util.Log;

public class m_2 {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
