/*
 * Small HTTP helpers: a HEAD probe that reports a URL's status code, an HMAC-SHA256 signer that
 * returns a hex string, a builder for OkHttp JSON request bodies, and a 2xx check. The probe and
 * the signer report failure through sentinel values, -1 and an empty string, instead of
 * exceptions.
 */
package com.raltatia.datacollection.utils;

import android.webkit.URLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.ByteString;

public class NetworkUtils {

    private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Hit the URI with the HTTP HEAD method, and check for a valid response code. This will
     * return quickly and download no content.
     *
     * @return Returns the HTTP status code, or an error code of -1 if an exception occurred.
     */
    public static int getHttpResponseCode(String url) {
        int responseCode;

        // URLUtil.isValidUrl rejects malformed input before any connection is opened.
        if (!URLUtil.isValidUrl(url)) {
            return -1;
        }

        HttpURLConnection urlConnection = null;
        try {
            Objects.requireNonNull(TrafficStatTagger.SingletonHolder.instance);
            Thread.currentThread();

            URL urlToTest = new URL(url);
            urlConnection = (HttpURLConnection) urlToTest.openConnection();
            // One-second connect and read limits keep the probe short, and a timeout surfaces as
            // an IOException that yields -1.
            urlConnection.setConnectTimeout(1000);
            urlConnection.setReadTimeout(1000);
            urlConnection.setRequestMethod("HEAD");
            responseCode = urlConnection.getResponseCode();
        } catch (IOException | RuntimeException e) {
            responseCode = -1;
        } finally {
            Objects.requireNonNull(TrafficStatTagger.SingletonHolder.instance);
            Thread.currentThread();

            // disconnect runs on both the success and the failure paths, so the connection is
            // released either way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return responseCode;
    }

    public static String hmacSha256(byte[] message, String key) {

        String output = "";
        try {
            final Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // The key string is encoded as UTF-8 bytes to form the HMAC key.
            byte[] keyBytes = ByteString.encodeUtf8(key).toByteArray();
            final SecretKeySpec secret_key = new SecretKeySpec(keyBytes, "HmacSHA256");
            sha256_HMAC.init(secret_key);
            char[] hash = Utils.bytesToHex(sha256_HMAC.doFinal(message));
            output = new String(hash);

        } catch (NoSuchAlgorithmException | InvalidKeyException ignored) {
        }
        // If the algorithm is unavailable or the key is rejected, this returns the empty string
        // set at the start.
        return output;
    }

    public static RequestBody buildJsonBody(byte[] body) {

        // Labels the bytes as UTF-8 JSON without checking their content.
        return RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
    }

    public static boolean isSuccessCode(int statusCode) {
        // The range is half-open: 200 through 299 count as success, and 300 does not.
        return statusCode >= 200 && statusCode < 300;
    }
}
