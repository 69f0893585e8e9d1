// Stand-in for Play services' internal future: already done with the value it is made with; listeners run on its executor.
package e.d.b.b.g.a;

import java.util.concurrent.Executor;

public class qw {
    /** The value. */
    public final Object a;
    private final Executor executor;

    public qw(Object value, Executor executor) {
        this.a = value;
        this.executor = executor;
    }

    /** addListener: the future is done, so the listener is handed to the executor at once. */
    public void a(Runnable listener) {
        executor.execute(listener);
    }
}
