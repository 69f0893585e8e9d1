package com.raltatia.datacollection.stetho;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Implementation of {@link StethoHelper} returning the obtained instance
 * without any debug functionality.
 */
public class FakeStethoHelper implements StethoHelper {

    /**
     * Does nothing, since there is no debug tooling to set up.
     */
    @Override
    public void initialize(Context context) {

    }

    /**
     * Returns the same interceptor, unwrapped.
     */
    @Override
    public OkHttpClient wrapInterceptor(OkHttpClient debugInterceptor) {
        return debugInterceptor;
    }
}
