package com.raltatia.datacollection.stetho;

import android.content.Context;

import v.I;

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
     * Takes an {@link I} object and returns the one to be used.
     *
     * @param debugInterceptor instance of {@link I}
     * @return instance of {@link I}
     */
    I wrapInterceptor(I debugInterceptor);
}
