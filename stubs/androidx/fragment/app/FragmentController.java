// Stand-in for AndroidX FragmentController: the activities of this app host no fragments.
package androidx.fragment.app;

public class FragmentController {
    /** Nothing to note: no fragment state is ever saved. */
    public void noteStateNotSaved() {
    }

    /** There are no fragments, so none is found. */
    public Object findFragmentByWho(String who) {
        // AndroidX searches the host's fragment manager here instead of returning null.
        return null;
    }
}
