// Stand-in for Volley's Response (shrunk e.a.b.s_2): the two callbacks a request answers through.
package e.a.b;

public class s_2 {
    /** ErrorListener. */
    public interface a_2 {
        void a(w_2 error);
    }

    /** Listener: receives the parsed answer. */
    public interface b_2<T> {
        void a(T response);
    }
}
