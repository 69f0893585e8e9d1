// Stand-in for ExoPlayer's DefaultTrackSelector (shrunk name e.d.b.a.j.d_2): plain, keeps its selection factory.
package e.d.b.a.j;

public class d_2 {
    public final a_2.a_3 trackSelectionFactory;

    public d_2(a_2.a_3 trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
