// Stand-in for ExoPlayer's DefaultBandwidthMeter: plain, built only to see that the player classes load.
package e.d.b.a.k;

public class m_2 {
}
