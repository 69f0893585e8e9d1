package com.raltatia.datacollection.threading;

import java.util.concurrent.ThreadFactory;

/**
 * Generates a new thread with a custom priority
 */

public class PriorityThreadFactory implements ThreadFactory {

    public final int priority;

    /**
     * Values outside 1..10 fall back to 10, so 0 and 15 both become 10.
     */
    public PriorityThreadFactory(final int requestedPriority) {
        if (requestedPriority < 1 || requestedPriority > 10) {
            priority = 10;
        } else {
            priority = requestedPriority;
        }
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable prioritizedRunnable = new Runnable() {
            @Override
            public void run() {

                try {
                    // setThreadPriority(int) applies to the calling thread, so it has to run
                    // inside the new thread and not in newThread().
                    android.os.Process.setThreadPriority(priority);
                } catch (Throwable t) {
                    // The runnable is run even if the priority could not be set
                }

                runnable.run();
            }
        };

        Thread t = new Thread(prioritizedRunnable);
        t.setName("MEASUREMENT_THREAD");
        return t;
    }

}
