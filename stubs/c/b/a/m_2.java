// Stand-in for AndroidX AppCompatActivity (shrunk c.b.a.m_2): a framework Activity carrying the two FragmentActivity fields the screens read.
package c.b.a;

import android.app.Activity;
import android.util.SparseArray;

public class m_2 extends Activity {
    /** FragmentActivity's fragment controller. */
    public final FragmentHost g = new FragmentHost();
    /** FragmentActivity's pending permission requests of fragments: request index -> fragment "who". */
    public final PendingRequests p = new PendingRequests();

    /** FragmentController stand-in: this app hosts no fragments. */
    public static class FragmentHost {
        /** noteStateNotSaved: nothing to note, no fragment state is ever saved. */
        public void a() {
        }

        /** findFragmentByWho: there are no fragments, so none is found. */
        public Object a(String who) {
            return null;
        }
    }

    /** SparseArrayCompat stand-in. */
    public static class PendingRequests extends SparseArray<String> {
        public String a(int key) {
            return get(key);
        }

        public void c(int key) {
            remove(key);
        }
    }
}
