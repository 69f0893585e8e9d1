// Stand-in for Play services' FusedLocationProviderApi (shrunk name e.d.b.b.h.a_2); e.d.b.b.g.f.V implements it.
package e.d.b.b.h;

public interface a_2 {
}
