// Stand-in for Play services' PendingResult: a result handed to its callback on the client's handler.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R extends Result> {
    public final GoogleApiClient client;
    public final R result;

    public PendingResult(GoogleApiClient client, R result) {
        this.client = client;
        this.result = result;
    }

    /**
     * Only the callback form is offered, with no await() or cancel() as in Play services.
     */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        Handler handler = client != null && client.handler != null ? client.handler : new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
