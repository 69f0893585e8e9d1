/*
 * Fetches a video info resource over HTTP and extracts the stream URL from it. getResourceUrl
 * records the current network, reads the whole body with the SDK's shared HTTP client, then hands
 * it to parse, which subclasses may replace. A failed request or a null parse result becomes an
 * IOException. The static queryParameter is shared with the parsers.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.NetworkDetector;
import com.raltatia.datacollection.utils.NetworkType;
import com.raltatia.datacollection.utils.Utils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the video info resource and takes the stream URL from its "url" parameter, decoded
 * twice when the stream URL is itself encoded in the info.
 */
public class YouTubeResourceGetter implements ResourceGetter {

    public final NetworkDetector networkDetector;
    public final String resource;
    public final boolean doubleEncoded;
    /**
     * Set at the start of each getResourceUrl call and null before the first one.
     */
    public NetworkType networkType;

    public YouTubeResourceGetter(NetworkDetector networkDetector, String resource, boolean doubleEncoded) {
        this.networkDetector = networkDetector;
        this.resource = resource;
        this.doubleEncoded = doubleEncoded;
    }

    @Override
    public String getResourceUrl() throws IOException {
        // Captured before the request, even if the request then fails.
        networkType = networkDetector.detectNetworkType();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(resource);
        String info;
        // The response is closed by try-with-resources; a non-2xx status throws with its code.
        try (Response response = RaltaTiaNdcSdk.getHttpClient().newCall(requestBuilder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Video info answered " + response.code());
            }
            info = response.body().string();
        }
        String url = parse(info);
        if (url == null) {
            throw new IOException("No stream in the video info");
        }
        return url;
    }

    public String parse(String info) {
        String url = queryParameter(info, "url");
        // queryParameter already decodes once; doubleEncoded adds one more
        // Utils.urlDecodeRepeatedly call.
        return url == null || !doubleEncoded ? url : Utils.urlDecodeRepeatedly(url, "UTF-8", 1);
    }

    @Override
    public NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * @return the decoded value of the parameter in the URL-encoded query string, or null
     */
    public static String queryParameter(String query, String name) {
        // The trailing = in the prefix keeps parameters from matching by prefix alone; e.g. name
        // url matches url=abc but not url_encoded_fmt_stream_map=abc. The first match wins.
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                // Skips the name and the =, e.g. index 4 for url.
                return Utils.urlDecodeRepeatedly(pair.substring(name.length() + 1), "UTF-8", 1);
            }
        }
        // Also returned when no pair has the parameter name, including for an empty query.
        return null;
    }
}
