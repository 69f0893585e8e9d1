// Stand-in for AndroidX WorkManager's Worker: a ListenableWorker whose work runs in doWork(), which
// WorkManager calls on its background thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
