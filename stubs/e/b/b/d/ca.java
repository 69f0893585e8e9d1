// Stand-in for an AppLovin mediation class: only its nested listener type is used.
package e.b.b.d;

import com.applovin.mediation.MaxAdListener;

public class ca {
    /** Told when a posted task has run. */
    public interface a_2 {
        void a(MaxAdListener adListener, String arg);
    }
}
