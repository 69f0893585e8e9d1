// Stand-in for Glide: with(context) gives the RequestManager that loads URLs.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        // Application-scoped here; Glide follows an Activity's lifecycle.
        return new RequestManager(context.getApplicationContext());
    }
}
