// Stand-in for Glide's RequestBuilder: fetches the URL off the main thread (from the disk cache when the strategy keeps it), decodes it and sets the bitmap on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "glide-source");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final String url;
    /** null: nothing is kept on disk, each load fetches again. */
    private DiskCacheStrategy strategy;

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    /** An empty or failed URL leaves the view as it is. */
    public void into(ImageView target) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        // An earlier load into the same view is not cancelled, so an older one can land last;
        // Glide clears the view's previous request first.
        WORKERS.execute(() -> {
            try (InputStream in = strategy == null ? new URL(url).openStream() : Files.newInputStream(cached().toPath())) {
                // Decoded at full size; Glide downsamples to the view.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    main.post(() -> target.setImageBitmap(bitmap));
                }
            } catch (IOException | RuntimeException e) {
                Log.w("Glide", "cannot load " + url, e);
            }
        });
    }

    /** The image's file in the cache directory, fetched the first time. */
    private File cached() throws IOException {
        File file = new File(context.getCacheDir(), "glide-" + Integer.toHexString(url.hashCode()));
        if (!file.isFile()) {
            File part = File.createTempFile("glide-", ".part", context.getCacheDir());
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                part.delete();
                throw e;
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }
}
