// Stand-in for AndroidX WorkManager's Data: EMPTY is the empty output.
package androidx.work;

/**
 * Holds no values, unlike AndroidX Data with its Builder and typed getters.
 */
public final class Data {
    public static final Data EMPTY = new Data();

    private Data() {
    }
}
