// Stand-in for Play services' PendingResult: a result handed to its callback on the client's handler.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import e.d.b.b.d.a.h_2;
import e.d.b.b.d.a.i_2;

public final class PendingResult {
    public final GoogleApiClient client;
    public final h_2 result;

    public PendingResult(GoogleApiClient client, h_2 result) {
        this.client = client;
        this.result = result;
    }

    /** setResultCallback */
    public void a(final i_2 callback) {
        Handler handler = client != null && client.handler != null ? client.handler : new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
