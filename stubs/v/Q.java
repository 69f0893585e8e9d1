// Stand-in for OkHttp's Response (shrunk name v.Q); hands on to okhttp3.Response.
package v;

import java.io.Closeable;

import okhttp3.Response;

public class Q implements Closeable {
    public final Response response;
    /** code */
    public final int c;
    /** body */
    public final T g;

    public Q(Response response) {
        this.response = response;
        this.c = response.code();
        this.g = response.body() == null ? null : new T(response.body());
    }

    /** isSuccessful */
    public boolean m() {
        return response.isSuccessful();
    }

    @Override
    public void close() {
        response.close();
    }
}
