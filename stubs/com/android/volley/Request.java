// Stand-in for Volley's Request: the method codes, and the work a RequestQueue runs for a request.
package com.android.volley;

public abstract class Request<T> {
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    /** Sends the request on the calling (queue) thread and delivers the answer, or the error, on the main thread. */
    protected abstract void perform();
}
