// Stand-in for AndroidX WorkManager's ListenableWorker: a worker's context, and its Result
// (Result.c_2 is Result.Success, holding the output data).
package androidx.work;

import android.content.Context;

import app.work.coroutines.g_2;

public abstract class ListenableWorker {
    private final Context appContext;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public abstract static class Result {
        public static final class c_2 extends Result {
            public final g_2 a;

            public c_2(g_2 outputData) {
                this.a = outputData;
            }
        }
    }
}
