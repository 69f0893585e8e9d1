package app.ui.handlers;

import android.media.MediaPlayer;

import com.obvaro.allbts.chat.AgreeCallingk;

/**
 * Completion listener for the call screen's player whose callback does nothing, so the end of
 * playback triggers no action.
 */
public class SilentCompletionListener
        implements MediaPlayer.OnCompletionListener {
    public SilentCompletionListener(AgreeCallingk activity) {
    }

    public void onCompletion(MediaPlayer mp) {
    }
}
