// Stand-in for AndroidX RecyclerView's GridLayoutManager: lays the items out in spanCount columns.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // A spanCount below 1 is kept here; AndroidX throws IllegalArgumentException.
        this.spanCount = spanCount;
    }

    @Override
    int columns() {
        return spanCount;
    }

    @Override
    public String toString() {
        return "GridLayoutManager(" + spanCount + ")";
    }
}
