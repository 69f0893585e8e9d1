// Stand-in for Volley's Response: the two callbacks a request answers through.
package com.android.volley;

public class Response<T> {
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** Receives the parsed answer. */
    public interface Listener<T> {
        void onResponse(T response);
    }
}
