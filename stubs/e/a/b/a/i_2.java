// Stand-in for Volley's JsonArrayRequest (shrunk e.a.b.a.i_2): an HTTP request whose answer is parsed as a JSON array.
package e.a.b.a;

import android.os.Handler;
import android.os.Looper;

import e.a.b.s_2;
import e.a.b.w_2;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class i_2 {
    /** Volley's Request.Method codes 0..3. */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final int method;
    private final String url;
    private final JSONArray body;
    private final s_2.b_2<JSONArray> listener;
    private final s_2.a_2 errorListener;

    public i_2(int method, String url, JSONArray jsonRequest, s_2.b_2<JSONArray> listener, s_2.a_2 errorListener) {
        this.method = method;
        this.url = url;
        this.body = jsonRequest;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * Sends the request on the calling (queue) thread and delivers the parsed array, or the error,
     * on the main thread.
     */
    public void perform() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            JSONArray response = new JSONArray(send());
            main.post(() -> listener.a(response));
        } catch (IOException | JSONException | RuntimeException e) {
            w_2 error = new w_2(method + " " + url + ": " + e, e);
            main.post(() -> errorListener.a(error));
        }
    }

    private String send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(METHODS[method]);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
