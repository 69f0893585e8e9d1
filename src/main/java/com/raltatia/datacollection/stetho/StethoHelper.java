package com.raltatia.datacollection.stetho;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Helper for production and debug Stetho objects
 */
public interface StethoHelper {

    /**
     * Initialize helper object with {@link Context} object.
     *
     * @param context {@link Context} instance
     */
    void initialize(Context context);

    /**
     * Takes an {@link OkHttpClient} object and returns the one to be used.
     *
     * @param debugInterceptor instance of {@link OkHttpClient}
     * @return instance of {@link OkHttpClient}
     */
    OkHttpClient wrapInterceptor(OkHttpClient debugInterceptor);
}
