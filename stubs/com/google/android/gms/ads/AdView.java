// Stand-in for Google Mobile Ads' AdView: a banner slot in the layouts; no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import e.d.b.b.a.g_2;

public class AdView extends g_2 {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
