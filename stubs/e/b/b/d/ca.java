// Stand-in for a shrunk AppLovin mediation class (e.b.b.d.ca): only its nested listener type is used.
package e.b.b.d;

import com.applovin.mediation.MaxAdListener;

public class ca {
    /** Told when a posted task has run. */
    public interface a_2 {
        void a(MaxAdListener adListener, String arg);
    }
}
