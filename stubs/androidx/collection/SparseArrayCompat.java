// Stand-in for AndroidX SparseArrayCompat: hands on to the framework's SparseArray.
package androidx.collection;

import android.util.SparseArray;

/**
 * There is no put, unlike AndroidX, so get always returns null.
 */
public class SparseArrayCompat<E> {
    private final SparseArray<E> values = new SparseArray<>();

    public E get(int key) {
        return values.get(key);
    }

    public void remove(int key) {
        values.remove(key);
    }
}
