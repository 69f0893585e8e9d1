// Stand-in for an AppLovin mediation task: runs its work, then tells its listener, on the thread it is posted to.
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAdListener;

public class PostedTask implements Runnable {

    /** Told when a posted task has run. */
    public interface Listener {
        void onTaskRun(MaxAdListener adListener, String arg);
    }

    private final Listener listener;
    private final Runnable work;
    private final MaxAdListener adListener;
    private final String arg;

    public PostedTask(Listener listener, Runnable work, MaxAdListener adListener, String arg) {
        this.listener = listener;
        this.work = work;
        this.adListener = adListener;
        this.arg = arg;
    }

    @Override
    public void run() {
        work.run();
        listener.onTaskRun(adListener, arg);
    }
}
