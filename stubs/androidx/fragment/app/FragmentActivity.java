// Stand-in for AndroidX FragmentActivity: a framework Activity carrying the two fields the screens read.
package androidx.fragment.app;

import android.app.Activity;

import androidx.collection.SparseArrayCompat;

public class FragmentActivity extends Activity {
    /** The fragment controller. */
    public final FragmentController mFragments = new FragmentController();
    /** Pending permission requests of fragments: request index -> fragment "who". */
    public final SparseArrayCompat<String> mPendingFragmentActivityResults = new SparseArrayCompat<>();
}
