// Stand-in for Play services' internal future: already done with the value it is made with; listeners run on its executor.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class ImmediateFuture {
    public final Object value;
    private final Executor executor;

    public ImmediateFuture(Object value, Executor executor) {
        this.value = value;
        this.executor = executor;
    }

    /** The future is done, so the listener is handed to the executor at once. */
    public void addListener(Runnable listener) {
        executor.execute(listener);
    }
}
