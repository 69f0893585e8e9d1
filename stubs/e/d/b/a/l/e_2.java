// Stand-in for ExoPlayer's Clock (shrunk name e.d.b.a.l.e_2); a is Clock.DEFAULT.
package e.d.b.a.l;

public interface e_2 {
    e_2 a = new e_2() {
    };
}
