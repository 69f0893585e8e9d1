// Stand-in for OkHttp's RequestBody (shrunk name v.P); hands on to okhttp3.RequestBody.
package v;

import okhttp3.RequestBody;

public class P {
    public final RequestBody body;

    public P(RequestBody body) {
        this.body = body;
    }

    /** create */
    public static P a(F_2 contentType, byte[] content) {
        return new P(RequestBody.create(content, contentType == null ? null : contentType.mediaType));
    }
}
