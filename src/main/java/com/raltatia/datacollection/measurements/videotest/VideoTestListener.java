/*
 * VideoTest calls this from its player listener on every playback state change.
 */
package com.raltatia.datacollection.measurements.videotest;

/**
 * Hears the player states of a video test (the Player.STATE_* values), with the ms since the
 * test started.
 */
public interface VideoTestListener {
    void onVideoStateChanged(int state, long elapsedMs);
}
