// Stand-in for Google Mobile Ads' BaseAdView: an empty ad slot; no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad network is reached, the slot stays empty. */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
