// Stand-in for ExoPlayer 2's DefaultTrackSelector: plain, keeps its selection factory.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public final AdaptiveTrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
