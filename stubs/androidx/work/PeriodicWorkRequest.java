// Stand-in for AndroidX WorkManager's PeriodicWorkRequest: which worker to run, and how often.
package androidx.work;

import java.util.concurrent.TimeUnit;

/**
 * Any interval is kept here; WorkManager raises intervals under 15 minutes to 15.
 */
public final class PeriodicWorkRequest {
    final Class<? extends Worker> workerClass;
    final long intervalMillis;

    PeriodicWorkRequest(Class<? extends Worker> workerClass, long intervalMillis) {
        this.workerClass = workerClass;
        this.intervalMillis = intervalMillis;
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        private final long intervalMillis;

        public Builder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            this.workerClass = workerClass;
            this.intervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(workerClass, intervalMillis);
        }
    }
}
