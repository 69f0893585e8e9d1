// Stand-in for OkHttp's Request and Request.Builder (shrunk names v.M, v.M.a_2); hands on to okhttp3.
package v;

import okhttp3.Request;

public class M {
    public final Request request;

    public M(Request request) {
        this.request = request;
    }

    public static class a_2 {
        public final Request.Builder builder = new Request.Builder();
        /** the headers being built */
        public final Headers c = new Headers(builder);

        /** url */
        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        /** method */
        public a_2 a(String method, P body) {
            builder.method(method, body == null ? null : body.body);
            return this;
        }

        /** build */
        public M a() {
            return new M(builder.build());
        }
    }

    /** Stand-in for Headers.Builder as the request builder holds it. */
    public static class Headers {
        public final Request.Builder builder;

        public Headers(Request.Builder builder) {
            this.builder = builder;
        }

        /** add */
        public Headers c(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }
    }
}
