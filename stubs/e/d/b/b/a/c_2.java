// Stand-in for Google Mobile Ads' AdListener: no ad ever loads here, so no callback is ever made.
package e.d.b.b.a;

public abstract class c_2 {
    /** onAdClosed. */
    public void a() {
    }
}
