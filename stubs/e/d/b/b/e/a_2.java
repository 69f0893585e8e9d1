// Stand-in for Play services' IObjectWrapper: a binder interface, with its Stub (a_3) and the Stub's asInterface (a_3.a).
package e.d.b.b.e;

import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {
    String DESCRIPTOR = "e.d.b.b.e.a_2";

    /** Stub. */
    final class a_3 {
        private a_3() {
        }

        /** asInterface: the local object when the binder is in this process, else a proxy over the binder. */
        public static a_2 a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return () -> binder;
        }
    }
}
