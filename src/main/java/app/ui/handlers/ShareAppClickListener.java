/*
 * Click handler that shares the app as plain text: it builds a SEND intent holding the app name
 * and a store link for this package, then starts it only when some activity can handle it.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import io.bravovia.R;

public class ShareAppClickListener
        implements View.OnClickListener {
    public final Activity activity;

    public ShareAppClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        // The link ends with getPackageName(), so it always names the package that is running, not
        // a fixed id.
        sendIntent.putExtra("android.intent.extra.TEXT",
                this.activity.getString(R.string.app_name) + " ** Install from this link : " + "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName());

        // The type must be set before the query, because resolution matches on MIME type; without
        // it, text receivers might not match.
        sendIntent.setType("text/plain");
        // The share is started only when an activity takes it; otherwise a toast is shown.
        if (this.activity.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            this.activity.startActivity(sendIntent);
        } else {
            Toast.makeText(this.activity, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
        }
    }
}
