// Stand-in for Facebook Audience Network's AdView: an empty banner slot; no ad ever loads here.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No ad network is reached, the slot stays empty. */
    public void loadAd() {
    }
}
