// Stand-in for the rate-prompt library's AppRate: its settings, the date check and the rate dialog; the counters live in the preferences file android_rate_pref_file.
package k.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Date;

public class a_2 {
    /** The instance made by with(context). */
    public static a_2 a;

    public final Context b;
    public final Options c = new Options();
    /** Days after install before the dialog may show. */
    public int d = 10;
    /** Launches before the dialog may show. */
    public int e = 10;
    /** Days after "later" before the dialog shows again. */
    public int f = 1;
    /** Debug: show on every launch. */
    public boolean g;

    private a_2(Context context) {
        b = context.getApplicationContext();
    }

    /** with: one instance per application. */
    public static synchronized a_2 a(Context context) {
        if (a == null || a.b != context.getApplicationContext()) {
            a = new a_2(context);
        }
        return a;
    }

    /** isOverDate: at least days full days have passed since date (epoch millis). */
    public static boolean a(long date, int days) {
        return new Date().getTime() - date >= days * 24L * 60 * 60 * 1000;
    }

    /** showRateDialog. */
    public void a(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = b.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        DialogInterface.OnClickListener buttons = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openStore(activity);
            }
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                prefs.edit().putLong("android_rate_remind_interval", new Date().getTime()).apply();
            } else {
                prefs.edit().putBoolean("android_rate_is_agree_show_dialog", false).apply();
            }
            if (c.b != null) {
                c.b.a(which);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you mind taking a moment to rate it? Thanks for your support!")
                .setPositiveButton("Rate It Now", buttons)
                .setNegativeButton("No, Thanks", buttons);
        if (c.a) {
            builder.setNeutralButton("Remind Me Later", buttons);
        }
        builder.show();
    }

    /** The store page of this app: the store app when there is one, else the web page. */
    private static void openStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }

    /** DialogOptions. */
    public static class Options {
        /** Show the "later" (neutral) button. */
        public boolean a = true;
        h_2 b;

        /** setListener. */
        public void a(h_2 listener) {
            b = listener;
        }
    }
}
