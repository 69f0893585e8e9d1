// Stand-in for an AndroidX collection container (shrunk name c.f.f_2), held as a tag queue.
package c.f;

public class f_2<E> {
}
