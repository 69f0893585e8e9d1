package app.ui.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obvaro.allbts.chat.AgreeCallingk;

import io.bravovia.R;

/**
 * Share button handler that sends a plain-text invite with the app name and a Play Store link.
 */
public class ShareAppClickListener
        implements View.OnClickListener {
    public final AgreeCallingk activity;

    public ShareAppClickListener(AgreeCallingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        // The link ends with this package name. For example, package x.y gives ...details?id=x.y.
        sendIntent.putExtra("android.intent.extra.TEXT",
                this.activity.getString(R.string.app_name) + " ** Install from this link : " + "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName());

        sendIntent.setType("text/plain");
        // The share is started only when canHandleIntent passes; otherwise a toast is shown.
        if (this.activity.canHandleIntent(sendIntent)) {
            this.activity.startActivity(sendIntent);
        } else {
            Toast.makeText(this.activity, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
        }
    }
}
