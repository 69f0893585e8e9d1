// Stand-in for an AndroidX collection container, held as a tag queue.
package c.f;

public class f_2<E> {
}
