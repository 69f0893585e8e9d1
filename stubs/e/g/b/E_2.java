// Stand-in for Picasso (shrunk e.g.b.E_2): fetches an image URL off the main thread, decodes it and sets the bitmap on the main thread.
package e.g.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class E_2 {
    private static E_2 singleton;

    private final ExecutorService workers = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "picasso-fetch");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    /** get. */
    public static synchronized E_2 a() {
        if (singleton == null) {
            singleton = new E_2();
        }
        return singleton;
    }

    /** load. */
    public RequestCreator a(String url) {
        return new RequestCreator(url);
    }

    public class RequestCreator {
        private final String url;

        RequestCreator(String url) {
            this.url = url;
        }

        /** into: an empty or failed URL leaves the view as it is. */
        public void a(ImageView target) {
            if (url == null || url.isEmpty()) {
                return;
            }
            workers.execute(() -> {
                try {
                    Bitmap bitmap = fetch(url);
                    if (bitmap != null) {
                        main.post(() -> target.setImageBitmap(bitmap));
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w("Picasso", "cannot load " + url, e);
                }
            });
        }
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
