// Stand-in for Google Mobile Ads' BaseAdView: an empty ad slot; no ad ever loads here.
package e.d.b.b.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class g_2 extends FrameLayout {
    public g_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** loadAd: no ad network is reached, the slot stays empty. */
    public void a(e_2 request) {
    }

    /** destroy. */
    public void a() {
    }

    /** pause. */
    public void b() {
    }

    /** resume. */
    public void c() {
    }
}
