package com.raltatia.datacollection;

/**
 * Installed as the default uncaught-exception handler: reports the crash, then hands it on to the
 * handler that was there before.
 */
public class CrashCatcher implements Thread.UncaughtExceptionHandler {

    public static CrashCatcher instance;

    public final CrashReporter crashReporter;
    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashCatcher(CrashReporter crashReporter) {
        this.crashReporter = crashReporter;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        crashReporter.report(thread, throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
