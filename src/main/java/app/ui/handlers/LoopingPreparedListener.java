/*
 * Prepared listener that turns on looping for the player it receives, so playback restarts at the
 * end instead of stopping.
 */
package app.ui.handlers;

import android.media.MediaPlayer;

import com.obvaro.allbts.chat.AgreeVideoingk;

public class LoopingPreparedListener
        implements MediaPlayer.OnPreparedListener {
    public LoopingPreparedListener(AgreeVideoingk activity) {
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
    }
}
