// Stand-in for the app's Volley request queue (shrunk c.w.Q): one queue per process whose worker threads run each request off the main thread.
package c.w;

import android.content.Context;

import e.a.b.a.i_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Q {
    private static Q queue;

    /** Volley's four network threads; daemons, so they never keep the process alive. */
    private final ExecutorService workers = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-network");
        thread.setDaemon(true);
        return thread;
    });

    /** The queue for this process. */
    public static synchronized Q h(Context context) {
        if (queue == null) {
            queue = new Q();
        }
        return queue;
    }

    /** add: the request runs on a worker thread, its answer comes back on the main thread. */
    public void a(i_2 request) {
        workers.execute(request::perform);
    }
}
