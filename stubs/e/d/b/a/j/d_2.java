// Stand-in for ExoPlayer's DefaultTrackSelector: plain, keeps its selection factory.
package e.d.b.a.j;

public class d_2 {
    public final a_2.a_3 trackSelectionFactory;

    public d_2(a_2.a_3 trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
