// Stand-in for Google Mobile Ads' AdListener (shrunk e.d.b.b.a.c_2): no ad ever loads here, so no callback is ever made.
package e.d.b.b.a;

public abstract class c_2 {
    /** onAdClosed. */
    public void a() {
    }
}
