// Stand-in for Google Mobile Ads' AdView: a banner slot in the layouts; no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
