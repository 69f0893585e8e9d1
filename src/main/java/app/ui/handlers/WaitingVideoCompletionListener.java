package app.ui.handlers;

import android.media.MediaPlayer;

import com.obvaro.allbts.chat.WaitingVideooingk;

/**
 * Restarts the ringtone each time playback completes.
 */
public class WaitingVideoCompletionListener
        implements MediaPlayer.OnCompletionListener {
    public final WaitingVideooingk activity;

    public WaitingVideoCompletionListener(WaitingVideooingk activity) {
        this.activity = activity;
    }

    /**
     * This repeats until the player is stopped or released; each finished player is freed.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        this.activity.playRingtone();
    }
}
