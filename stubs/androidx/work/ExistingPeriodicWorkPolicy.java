// Stand-in for AndroidX WorkManager's ExistingPeriodicWorkPolicy: KEEP leaves scheduled work of the
// same name as it is.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    /**
     * Only KEEP; AndroidX also has REPLACE.
     */
    KEEP
}
