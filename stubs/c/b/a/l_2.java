// Stand-in for AndroidX AppCompat's AlertDialog (shrunk c.b.a.l_2) and its Builder (l_2.a_2), built on the framework's AlertDialog.
package c.b.a;

import android.content.Context;
import android.view.View;

public class l_2 extends android.app.AlertDialog {

    protected l_2(Context context, int theme) {
        super(context, theme);
    }

    /** AlertDialog.Builder. */
    public static class a_2 {
        /** AlertController.AlertParams: what the dialog is built from. */
        public final Params a;

        public a_2(Context context) {
            this(context, 0);
        }

        public a_2(Context context, int theme) {
            a = new Params(context, theme);
        }

        /** setView. */
        public a_2 a(View view) {
            a.view = view;
            return this;
        }

        /** create. */
        public l_2 a() {
            l_2 dialog = new l_2(a.context, a.theme);
            dialog.setView(a.view);
            dialog.setCancelable(a.r);
            if (a.r) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }
    }

    public static class Params {
        public final Context context;
        public final int theme;
        public View view;
        /** cancelable. */
        public boolean r = true;

        Params(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }
    }
}
