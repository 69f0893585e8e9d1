// Stand-in for ExoPlayer's DefaultBandwidthMeter (shrunk name e.d.b.a.k.m_2): plain, built only to see that the player classes load.
package e.d.b.a.k;

public class m_2 {
}
