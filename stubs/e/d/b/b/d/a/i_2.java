// Stand-in for Play services' common.api.ResultCallback (shrunk name e.d.b.b.d.a.i_2).
package e.d.b.b.d.a;

public interface i_2 {
    void onResult(h_2 result);
}
