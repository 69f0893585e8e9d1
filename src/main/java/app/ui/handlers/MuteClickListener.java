package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.AgreeCallingk;

/**
 * Mute button: each press switches the hero's voice between silent and full volume.
 */
public class MuteClickListener
        implements View.OnClickListener {
    public final AgreeCallingk activity;
    public boolean muted;

    public MuteClickListener(AgreeCallingk activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.muted = !this.muted;
        float volume = this.muted ? 0f : 1f;
        this.activity.player.setVolume(volume, volume);
    }
}
