// Stand-in for Volley's JsonArrayRequest: an HTTP request whose answer is parsed as a JSON array.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JsonArrayRequest extends Request<JSONArray> {
    /** The names of the Request.Method codes 0..3. */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final int method;
    private final String url;
    private final JSONArray body;
    private final Response.Listener<JSONArray> listener;
    private final Response.ErrorListener errorListener;

    public JsonArrayRequest(int method, String url, JSONArray jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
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
    @Override
    protected void perform() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            JSONArray response = new JSONArray(send());
            main.post(() -> listener.onResponse(response));
        } catch (IOException | JSONException | RuntimeException e) {
            VolleyError error = new VolleyError(method + " " + url + ": " + e, e);
            main.post(() -> errorListener.onErrorResponse(error));
        }
    }

    private String send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Codes other than 0..3 end in the error listener; Volley also sends HEAD, OPTIONS,
            // TRACE and PATCH.
            connection.setRequestMethod(METHODS[method]);
            // Ten-second timeouts and no retry here; Volley's default retry policy uses 2.5-second
            // timeouts.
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
                // Always UTF-8 here; Volley takes the charset from Content-Type, defaulting to
                // UTF-8.
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
