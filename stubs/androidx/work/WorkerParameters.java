// Stand-in for AndroidX WorkManager's WorkerParameters: what WorkManager hands a worker it creates
// (no member of it is read).
package androidx.work;

public final class WorkerParameters {
}
