/*
 * Click handler that calls the game's static resetMatch with the game instance it was built with.
 */
package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.Game2ingk;

public class Game2ClickListener
        implements View.OnClickListener {

    public final Game2ingk game;

    public Game2ClickListener(Game2ingk game) {
        this.game = game;
    }

    public void onClick(View v) {
        Game2ingk.resetMatch(this.game);
    }
}
