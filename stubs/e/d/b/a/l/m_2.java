// Stand-in for a shrunk Play services logger (e.d.b.a.l.m_2): writes to the Android log.
package e.d.b.a.l;

import android.util.Log;

public class m_2 {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
