// Stand-in for the Android-Rate library's AppRate: its settings, the date check and the rate dialog; the counters live in the preferences file android_rate_pref_file.
package hotchemi.android.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Date;

/**
 * Has no monitor() or showRateDialogIfMeetsConditions(), so in this stub nothing counts launches
 * or checks installDate, launchTimes, remindInterval or isDebug. The dialog shows only when
 * showRateDialog is called.
 */
public class AppRate {
    /** The instance made by with(context). */
    public static AppRate singleton;

    public final Context context;
    public final DialogOptions options = new DialogOptions();
    /** Days after install before the dialog may show. */
    public int installDate = 10;
    /** Launches before the dialog may show. */
    public int launchTimes = 10;
    /** Days after "later" before the dialog shows again. */
    public int remindInterval = 1;
    /** Show on every launch. */
    public boolean isDebug;

    private AppRate(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One instance per application. */
    public static synchronized AppRate with(Context context) {
        if (singleton == null || singleton.context != context.getApplicationContext()) {
            singleton = new AppRate(context);
        }
        return singleton;
    }

    public AppRate setInstallDays(int installDate) {
        this.installDate = installDate;
        return this;
    }

    public AppRate setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public AppRate setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    public AppRate setShowLaterButton(boolean isShowNeutralButton) {
        options.setShowNeutralButton(isShowNeutralButton);
        return this;
    }

    public AppRate setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
        options.setListener(listener);
        return this;
    }

    /** At least threshold full days have passed since targetDate (epoch millis). */
    public static boolean isOverDate(long targetDate, int threshold) {
        return new Date().getTime() - targetDate >= threshold * 24L * 60 * 60 * 1000;
    }

    public void showRateDialog(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        DialogInterface.OnClickListener buttons = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openStore(activity);
            }
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                prefs.edit().putLong("android_rate_remind_interval", new Date().getTime()).apply();
            } else {
                prefs.edit().putBoolean("android_rate_is_agree_show_dialog", false).apply();
            }
            if (options.listener != null) {
                options.listener.onClickButton(which);
            }
        };
        // Title, message and button texts are fixed English strings, while the library reads them
        // from its string resources and lets setters override them.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you mind taking a moment to rate it? Thanks for your support!")
                .setPositiveButton("Rate It Now", buttons)
                .setNegativeButton("No, Thanks", buttons);
        if (options.showNeutralButton) {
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

    public static class DialogOptions {
        /** Show the "later" (neutral) button. */
        boolean showNeutralButton = true;
        OnClickButtonListener listener;

        void setShowNeutralButton(boolean showNeutralButton) {
            this.showNeutralButton = showNeutralButton;
        }

        void setListener(OnClickButtonListener listener) {
            this.listener = listener;
        }
    }
}
