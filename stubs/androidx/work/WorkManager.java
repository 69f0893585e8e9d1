// Stand-in for AndroidX WorkManager: runs each unique periodic request on one background (daemon)
// thread, creating the worker and calling its doWork() once every interval, the first after one
// interval. Nothing is persisted: the schedule lasts as long as the process.
package androidx.work;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static WorkManager instance;

    private final Context context;
    /** The unique periodic requests enqueued, by name. */
    public final Map<String, PeriodicWorkRequest> uniqueWork = new HashMap<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
            final PeriodicWorkRequest request) {
        // The policy argument is ignored: a taken name always keeps its first request, where
        // WorkManager's REPLACE would swap it in.
        if (uniqueWork.containsKey(uniqueWorkName)) {
            return;
        }
        uniqueWork.put(uniqueWorkName, request);
        // The first run waits one interval; WorkManager starts the first period at once.
        executor.scheduleWithFixedDelay(() -> run(request), request.intervalMillis, request.intervalMillis,
                TimeUnit.MILLISECONDS);
    }

    private void run(PeriodicWorkRequest request) {
        try {
            request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters()).doWork();
        } catch (Exception e) {
            // A failed run is dropped; the next one comes after the interval.
        }
    }
}
