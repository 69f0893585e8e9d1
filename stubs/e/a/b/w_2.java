// Stand-in for Volley's VolleyError (shrunk e.a.b.w_2): why a request failed.
package e.a.b;

public class w_2 extends Exception {
    public w_2(String message, Throwable cause) {
        super(message, cause);
    }
}
