// Stand-in for OkHttp's OkHttpClient (shrunk name v.I); hands on to com.squareup.okhttp3:okhttp.
package v;

import okhttp3.OkHttpClient;

public class I {
    public final OkHttpClient client;

    public I() {
        this(new OkHttpClient());
    }

    public I(OkHttpClient client) {
        this.client = client;
    }

    /** newCall */
    public i_2 a(M request) {
        return new L(client.newCall(request.request));
    }
}
