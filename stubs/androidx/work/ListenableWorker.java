// Stand-in for AndroidX WorkManager's ListenableWorker: a worker's context, and its Result
// (success(data) gives a Result.Success holding the output data).
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    /**
     * Only success(Data) exists; AndroidX also offers success(), failure() and retry().
     */
    public abstract static class Result {
        public static Result success(Data outputData) {
            return new Success(outputData);
        }

        public static final class Success extends Result {
            private final Data outputData;

            public Success(Data outputData) {
                this.outputData = outputData;
            }

            public Data getOutputData() {
                return outputData;
            }
        }
    }
}
