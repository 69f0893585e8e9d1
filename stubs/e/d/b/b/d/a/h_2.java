// Stand-in for Play services' common.api.Result (shrunk name e.d.b.b.d.a.h_2).
package e.d.b.b.d.a;

public interface h_2 {
}
