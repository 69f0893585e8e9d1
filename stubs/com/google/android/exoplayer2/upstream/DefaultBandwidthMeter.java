// Stand-in for ExoPlayer 2's DefaultBandwidthMeter: plain, built only to see that the player classes load.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
