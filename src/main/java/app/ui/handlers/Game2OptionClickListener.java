/*
 * Click handler for a choice in the game's dialog that opens the store with its fixed option and
 * then dismisses the dialog.
 */
package app.ui.handlers;

import android.view.View;

import com.obvaro.allbts.chat.Game2ingk;

public class Game2OptionClickListener
        implements View.OnClickListener {

    public final Game2ingk game;

    public final String option;

    public Game2OptionClickListener(Game2ingk game, String option) {

        this.game = game;
        this.option = option;
    }

    public void onClick(View v) {

        // The store call comes first, so a throw here leaves the dialog open; dialog must be
        // non-null.
        this.game.openStore(this.option);

        this.game.dialog.dismiss();
    }
}
