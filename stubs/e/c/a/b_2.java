// Stand-in for Glide (shrunk e.c.a.b_2), here also its RequestManager: with(context), then load(url).
package e.c.a;

import android.content.Context;

public class b_2 {
    final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    /** with. */
    public static b_2 b(Context context) {
        return new b_2(context.getApplicationContext());
    }

    /** load. */
    public l_2 a(String url) {
        return new l_2(context, url);
    }
}
