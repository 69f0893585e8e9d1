// Stand-in for OkHttp's MediaType (shrunk name v.F_2); hands on to okhttp3.MediaType.
package v;

import okhttp3.MediaType;

public class F_2 {
    public final MediaType mediaType;

    public F_2(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** parse: null for a malformed type */
    public static F_2 b(String type) {
        MediaType mediaType = MediaType.parse(type);
        return mediaType == null ? null : new F_2(mediaType);
    }
}
