// Stand-in for an AppLovin mediation task: runs its work, then tells its listener, on the thread it is posted to.
package e.b.b.d;

import com.applovin.mediation.MaxAdListener;

public class K implements Runnable {
    private final ca.a_2 listener;
    private final Runnable work;
    private final MaxAdListener adListener;
    private final String arg;

    public K(ca.a_2 listener, Runnable work, MaxAdListener adListener, String arg) {
        this.listener = listener;
        this.work = work;
        this.adListener = adListener;
        this.arg = arg;
    }

    @Override
    public void run() {
        work.run();
        listener.a(adListener, arg);
    }
}
