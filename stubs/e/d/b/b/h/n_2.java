// Stand-in for Play services' SettingsApi (shrunk name e.d.b.b.h.n_2); e.d.b.b.g.f.L implements it.
package e.d.b.b.h;

public interface n_2 {
}
