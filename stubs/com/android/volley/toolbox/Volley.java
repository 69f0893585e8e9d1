// Stand-in for Volley's toolbox entry point: newRequestQueue(context).
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
    private Volley() {
    }

    public static RequestQueue newRequestQueue(Context context) {
        // The context is ignored here; Volley uses it for the queue's disk cache directory.
        return new RequestQueue();
    }
}
