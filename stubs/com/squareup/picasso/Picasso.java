// Stand-in for Picasso: get() is the one instance, whose worker threads fetch the images that load(url) asks for.
package com.squareup.picasso;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps no memory or disk cache, so every load fetches the URL again.
 */
public class Picasso {
    private static Picasso singleton;

    final ExecutorService workers = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "picasso-fetch");
        thread.setDaemon(true);
        return thread;
    });
    final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized Picasso get() {
        if (singleton == null) {
            singleton = new Picasso();
        }
        return singleton;
    }

    public RequestCreator load(String url) {
        return new RequestCreator(this, url);
    }
}
