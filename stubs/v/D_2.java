// Stand-in for OkHttp's HttpUrl and HttpUrl.Builder (shrunk names v.D_2, v.D_2.a_2); hands on to okhttp3.HttpUrl.
package v;

import okhttp3.HttpUrl;

public class D_2 {
    public final HttpUrl url;

    public D_2(HttpUrl url) {
        this.url = url;
    }

    /** get: throws IllegalArgumentException for a URL that is not http or https */
    public static D_2 d(String url) {
        return new D_2(HttpUrl.get(url));
    }

    /** newBuilder */
    public a_2 f() {
        return new a_2(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static class a_2 {
        public final HttpUrl.Builder builder;

        public a_2(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        /** addPathSegments */
        public a_2 a(String pathSegments) {
            builder.addPathSegments(pathSegments);
            return this;
        }

        @Override
        public String toString() {
            return builder.build().toString();
        }
    }
}
