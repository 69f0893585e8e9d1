package com.raltatia.datacollection;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * The SDK's shared state: the application context and one HTTP client for every request.
 */
public class RaltaTiaNdcSdk {

    public static Context context;

    public static OkHttpClient httpClient;

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
