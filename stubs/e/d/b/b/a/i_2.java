// Stand-in for Google Mobile Ads' InterstitialAd: no ad ever loads, so it is never loaded, never shows and its listener hears nothing.
package e.d.b.b.a;

import android.content.Context;

public class i_2 {
    /** The ad's loader and presenter. */
    public final Loader a = new Loader();

    public i_2(Context context) {
    }

    /** setAdUnitId: no ad network is reached, so the unit is not used. */
    public void a(String adUnitId) {
    }

    /** setAdListener: nothing is ever reported to it. */
    public void a(c_2 listener) {
    }

    /** isLoaded. */
    public boolean a() {
        return false;
    }

    public static class Loader {
        /** loadAd: no ad network is reached, nothing loads. */
        public void a(e_2.Params request) {
        }

        /** show: nothing is loaded, so nothing shows. */
        public void c() {
        }
    }
}
