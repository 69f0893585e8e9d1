package com.raltatia.datacollection.threading;

import android.os.Build;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A threaded executor that manages threads for measurements. It uses
 * the {@link SynchronousQueue} since tasks can be executed in realtime. The threads
 * of this executor run with a lowered priority.
 */
public class RunMeasurementManager {

    public static RunMeasurementManager getInstance() {
        return RunMeasurementManager.SingletonHolder.instance;
    }

    // Holds the single instance
    public static final class SingletonHolder {
        public static final RunMeasurementManager instance = new RunMeasurementManager();
    }

    /**
     * For example, 4 available processors give at most 9 threads.
     */
    public static final int maxPoolSize = 2 * Runtime.getRuntime().availableProcessors() + 1;
    private static final int keepAliveTime = 60;
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    public final ThreadPoolExecutor executor;

    {
        // Core size 0 with a SynchronousQueue means each task goes to an idle thread or a newly
        // created one. Nothing is queued, and idle threads end after 60 seconds. Once maxPoolSize
        // threads are busy, further tasks are rejected.
        executor = new ThreadPoolExecutor(

                // Core pool size
                0,

                // An maximum of threads that can exist in the pool
                maxPoolSize,

                // Keep alive time. How long an idle thread should stay alive
                keepAliveTime,

                // Keep alive time unit
                keepAliveUnit,

                // A queue. Will use the synchronous queue since we want to run the threads
                // immediately which between 0 - maxPoolSize that will be created.
                // When maxPoolSize has been reached it will apply the default rejected exception policy.
                new SynchronousQueue<Runnable>(),

                // A factory that will generate threads for measurements with a lowered priority,
                // though the operating system gives no guarantee of when the threads run.
                new PriorityThreadFactory(10));
    }

    /**
     * Feed in a {@link Runnable} that will be executed on a separate thread.
     * <p/>
     * The {@link Runnable} is submitted to a pool of at most
     * {@link RunMeasurementManager#maxPoolSize} threads. On API 18 and 19 a new
     * thread is started instead.
     *
     * @param runnable instance of a {@link Runnable}
     */
    public void start(final Runnable runnable) {
        // On API 18 and 19 every call starts an unpooled thread, with no count limit and without
        // the priority factory.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            try {
                // submit() wraps the task in a Future that is discarded, so an exception thrown by
                // the runnable is kept in the Future and never reported. A rejected task or a null
                // runnable is dropped by the catches below.
                executor.submit(runnable);
            } catch (RejectedExecutionException er) {
                // The measurement is not started
            } catch (NullPointerException er) {
                // The runnable was not set
            }
        } else {
            final String name = "MEAS_API18_THR";

            final Thread thread = new Thread(runnable);
            thread.setName(name);

            try {
                thread.start();
            } catch (IllegalThreadStateException er) {
                // The thread has already been started
            }
        }
    }

}
