// Stand-in for AndroidX WorkManager's Data (shrunk name): b is Data.EMPTY, the empty output.
package app.work.coroutines;

public final class g_2 {
    public static final g_2 b = new g_2();

    private g_2() {
    }
}
