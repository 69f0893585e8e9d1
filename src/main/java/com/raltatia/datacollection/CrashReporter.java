package com.raltatia.datacollection;

/**
 * Keeps the last uncaught exception of the SDK's threads.
 */
public class CrashReporter {

    public static CrashReporter instance;

    public volatile Throwable lastCrash;

    public void report(Thread thread, Throwable throwable) {
        lastCrash = throwable;
    }
}
