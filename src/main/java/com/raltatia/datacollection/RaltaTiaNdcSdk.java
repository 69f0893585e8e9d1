package com.raltatia.datacollection;

import android.content.Context;

import v.I;

/**
 * The SDK's shared state: the application context and one HTTP client for every request.
 */
public class RaltaTiaNdcSdk {

    public static Context context;

    public static I httpClient;

    public static synchronized I getHttpClient() {
        if (httpClient == null) {
            httpClient = new I();
        }
        return httpClient;
    }
}
