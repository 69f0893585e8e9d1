// Stand-in for Picasso's RequestCreator: fetches an image URL off the main thread, decodes it and sets the bitmap on the main thread.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestCreator {
    private final Picasso picasso;
    private final String url;

    RequestCreator(Picasso picasso, String url) {
        this.picasso = picasso;
        this.url = url;
    }

    /** An empty or failed URL leaves the view as it is. */
    public void into(ImageView target) {
        if (url == null || url.isEmpty()) {
            return;
        }
        picasso.workers.execute(() -> {
            try {
                Bitmap bitmap = fetch(url);
                if (bitmap != null) {
                    picasso.main.post(() -> target.setImageBitmap(bitmap));
                }
            } catch (IOException | RuntimeException e) {
                Log.w("Picasso", "cannot load " + url, e);
            }
        });
    }

    private static Bitmap fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }
}
