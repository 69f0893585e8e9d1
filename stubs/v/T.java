// Stand-in for OkHttp's ResponseBody (shrunk name v.T); hands on to okhttp3.ResponseBody.
package v;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.ResponseBody;

public class T implements Closeable {
    public final ResponseBody body;

    public T(ResponseBody body) {
        this.body = body;
    }

    /** string */
    public String p() throws IOException {
        return body.string();
    }

    @Override
    public void close() {
        body.close();
    }
}
