// Stand-in for Google Mobile Ads' AdRequest and its Builder (e_2.a_2): carries what the request would target.
package e.d.b.b.a;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    /** What this request carries. */
    public final Params a;

    e_2(Params params) {
        a = params;
    }

    /** AdRequest.Builder. */
    public static class a_2 {
        public final Params a = new Params();

        /** build. */
        public e_2 a() {
            return new e_2(a);
        }
    }

    public static class Params {
        /** Keywords, in the order added. */
        public final List<String> a = new ArrayList<>();
        /** Request agent. */
        public String n;
        /** Tag for the request's audience. */
        public int o;
    }
}
