package app.ui.handlers;

import android.media.MediaPlayer;

import com.obvaro.allbts.chat.WaitingCallingk;

/**
 * Restarts the ringtone each time playback completes.
 */
public class WaitingCallCompletionListener
        implements MediaPlayer.OnCompletionListener {
    public final WaitingCallingk activity;

    public WaitingCallCompletionListener(WaitingCallingk activity) {
        this.activity = activity;
    }

    /**
     * This repeats until the player is stopped or released; each finished player is freed.
     */
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        this.activity.playRingtone();
    }
}
