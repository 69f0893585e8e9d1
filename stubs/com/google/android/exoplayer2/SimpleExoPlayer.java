// Stand-in for ExoPlayer 2's SimpleExoPlayer: a plain renderer. It loads the media item's bytes
// over HTTP without decoding or showing them and reports BUFFERING, READY (after 64 KiB, or at the
// end of a shorter stream), then ENDED, or an error, to its listeners on its loading thread.
package com.google.android.exoplayer2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    public static class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaItem mediaItem;
    private Thread loader;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void prepare() {
        loader = new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, "ExoPlayer:Loader");
        loader.setDaemon(true);
        loader.start();
    }

    /**
     * Ignored here: states advance either way, while ExoPlayer holds in READY until playWhenReady
     * is true.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
    }

    public void release() {
        if (loader != null) {
            loader.interrupt();
        }
    }

    private void load() {
        setState(STATE_BUFFERING);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mediaItem.uri).openConnection();
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + mediaItem.uri);
            }
            boolean ready = false;
            long loaded = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    loaded += n;
                    if (!ready && loaded >= 65536) {
                        ready = true;
                        setState(STATE_READY);
                    }
                }
            }
            if (!ready) {
                setState(STATE_READY);
            }
            // ENDED follows the download here; ExoPlayer reports it when playback reaches the end.
            setState(STATE_ENDED);
        } catch (IOException e) {
            for (EventListener listener : listeners) {
                listener.onPlayerError(new ExoPlaybackException(e));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Listeners run on the loading thread here; ExoPlayer calls them on its application looper.
     */
    private void setState(int state) {
        for (EventListener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
    }
}
