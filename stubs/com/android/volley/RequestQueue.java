// Stand-in for Volley's RequestQueue: the queues of a process share worker threads that run each request off the main thread.
package com.android.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    /** Volley's four network threads; daemons, so they never keep the process alive. */
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-network");
        thread.setDaemon(true);
        return thread;
    });

    /** The request runs on a worker thread, its answer comes back on the main thread. */
    public <T> Request<T> add(Request<T> request) {
        // No cache here: each request goes to the network, unlike Volley's disk-cached queue.
        WORKERS.execute(request::perform);
        return request;
    }
}
