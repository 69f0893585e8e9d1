// Stand-in for ExoPlayer 2's Clock, with its DEFAULT.
package com.google.android.exoplayer2.util;

/**
 * Empty here; ExoPlayer's Clock reports elapsed real time and uptime.
 */
public interface Clock {
    Clock DEFAULT = new Clock() {
    };
}
