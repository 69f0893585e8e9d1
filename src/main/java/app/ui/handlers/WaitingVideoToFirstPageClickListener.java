/*
 * Click handler that returns to the first page: it starts that screen, stops and frees the waiting
 * screen's media player, then finishes the waiting screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obvaro.allbts.chat.PageFirstingingk;
import com.obvaro.allbts.chat.WaitingVideooingk;

public class WaitingVideoToFirstPageClickListener
        implements View.OnClickListener {
    public final WaitingVideooingk activity;

    public WaitingVideoToFirstPageClickListener(WaitingVideooingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), PageFirstingingk.class));

        // mediaPlayer must be non-null; stop precedes release, and clearing the field afterwards
        // keeps the released player from being reused.
        this.activity.mediaPlayer.stop();
        this.activity.mediaPlayer.release();
        this.activity.mediaPlayer = null;

        this.activity.finish();
    }
}
