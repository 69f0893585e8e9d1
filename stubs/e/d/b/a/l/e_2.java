// Stand-in for ExoPlayer's Clock; a is Clock.DEFAULT.
package e.d.b.a.l;

public interface e_2 {
    e_2 a = new e_2() {
    };
}
