// Stand-in for Play services' ConnectionResult (shrunk name e.d.b.b.d.b_2).
package e.d.b.b.d;

public final class b_2 {
    public final int errorCode;

    public b_2(int errorCode) {
        this.errorCode = errorCode;
    }
}
