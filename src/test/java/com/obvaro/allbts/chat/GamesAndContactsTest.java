/*
 * Checks under Robolectric how the contacts list, the jokes list, the sound board and the
 * noughts-and-crosses game respond to clicks. Each activity is built through setup, so it is
 * resumed before the first click. Every screen a click opens is read back at once through
 * AppSupport.nextStarted or nextStartedClass, so each click is checked before the next one.
 * AppConfig.CONFIG_URL is a static shared by every test, so its value is saved and restored around
 * each test.
 */
package com.obvaro.allbts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.handlers.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** Contacts, the jokes list, the sound board and the second game. */
@RunWith(RobolectricTestRunner.class)
public class GamesAndContactsTest {
    /**
     * Read when JUnit creates the instance for a test method, which is before setUp runs, so it
     * holds the value from before the test.
     */
    private final String url = AppConfig.CONFIG_URL;

    @Before
    public void setUp() throws Exception {
        AppSupport.setUp();
    }

    @After
    public void tearDown() {
        // Runs after failing tests too, so a changed config address cannot leak into the next test
        // class.
        AppConfig.CONFIG_URL = url;
    }

    /** Each hero of the list calls with its index; back closes the list. */
    @Test
    public void contactsCallTheirHero() {
        ContactHeroingk contacts = Robolectric.buildActivity(ContactHeroingk.class).setup().get();
        // The array index is the hero number each call must carry: call_1 must pass 0 and call_6
        // must pass 5.
        int[] heroes = {R.id.call_1, R.id.call_2, R.id.call_3, R.id.call_4, R.id.call_5, R.id.call_6};
        for (int i = 0; i < heroes.length; i++) {
            AppSupport.click(contacts, heroes[i]);
            Intent call = AppSupport.nextStarted();
            assertEquals(WaitingCallingk.class.getName(), call.getComponent().getClassName());
            // The default of -1 makes a missing extra fail instead of passing for hero 0.
            assertEquals(i, call.getIntExtra("calling_hero", -1));
        }
        AppSupport.click(contacts, R.id.back_to_home);
        // isFinishing is true once finish() has been called, which is how the test sees that back
        // closed the list.
        assertTrue(contacts.isFinishing());
    }

    /** The three images of the jokes list open the sound board, the second game and a prank call. */
    @Test
    public void jokesOpenTheirScreens() {
        Listjokeingk jokes = Robolectric.buildActivity(Listjokeingk.class).setup().get();
        AppSupport.click(jokes, R.id.imageView200);
        assertEquals(Game1ingk.class.getName(), AppSupport.nextStartedClass());
        AppSupport.click(jokes, R.id.imageView201);
        assertEquals(Game2ingk.class.getName(), AppSupport.nextStartedClass());
        AppSupport.click(jokes, R.id.imageView202);
        assertEquals(WaitingCallingk.class.getName(), AppSupport.nextStartedClass());
    }

    /** The nine buttons call playsound1..9 from the layout; each plays its own sound, so1..so9, at normal speed. */
    @Test
    public void soundBoardButtonsPlay() {
        Game1ingk board = Robolectric.buildActivity(Game1ingk.class).setup().get();
        // The shadow records every play on board.so, so the sounds can be checked without any
        // audio.
        ShadowSoundPool pool = shadowOf(board.so);
        // The buttons are found by position, not by id: the ad container's parent is the root, and
        // the root's second child holds the nine buttons. Reordering that layout breaks this
        // lookup.
        ViewGroup root = (ViewGroup) board.findViewById(R.id.adViewcontainer).getParent();
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        int[] sounds = {R.raw.so1, R.raw.so2, R.raw.so3, R.raw.so4, R.raw.so5, R.raw.so6, R.raw.so7, R.raw.so8, R.raw.so9};
        assertEquals(9, buttons.getChildCount());
        for (int i = 0; i < 9; i++) {
            // Clearing the record first means get(0) below is the playback from this click, not
            // from an earlier one.
            pool.clearPlayed();
            buttons.getChildAt(i).performClick();
            assertTrue("button " + (i + 1), pool.wasResourcePlayed(sounds[i]));
            assertEquals(1.0f, pool.getResourcePlaybacks(sounds[i]).get(0).rate, 0f);
        }
    }

    /** Noughts and crosses: turns alternate, three in a row wins and stops the match, a new match starts empty. */
    @Test
    public void secondGamePlaysAMatch() throws Exception {
        // The inner call's result goes to the outer call along with 200; "true" and chooser "0"
        // select the grid form of the promo dialog.
        AppSupport.config(200, AppSupport.config("true", "0"));
        Game2ingk game = Robolectric.buildActivity(Game2ingk.class).setup().get();
        TextView status = game.findViewById(R.id.game_status);
        assertEquals("X to play", status.getText().toString());
        // X and O alternate, starting with X. X takes cells 0, 1 and 2 and O takes 3 and 4, so the
        // fifth move completes X's line.
        int[] moves = {0, 3, 1, 4, 2};
        for (int move : moves) {
            game.findViewById(Game2ingk.CELL_IDS[move]).performClick();
        }
        assertEquals("X wins the match", status.getText().toString());
        assertEquals("O", ((TextView) game.findViewById(R.id.cell_3)).getText().toString());
        // The match has stopped, so a click on a free cell leaves it empty.
        game.findViewById(R.id.cell_8).performClick();
        assertEquals("", ((TextView) game.findViewById(R.id.cell_8)).getText().toString());

        AppSupport.click(game, R.id.reset_match);
        assertEquals("X to play", status.getText().toString());
        assertEquals("", ((TextView) game.findViewById(R.id.cell_0)).getText().toString());
        // X plays 0, 2, 3, 7 and 8 and O plays 1, 4, 5 and 6. The rows read X O X, X O O and O X
        // X, and no row, column or diagonal has three of one mark, so nine moves end in a draw.
        for (int move : new int[] {0, 1, 2, 4, 3, 5, 7, 6, 8}) {
            game.findViewById(Game2ingk.CELL_IDS[move]).performClick();
        }
        assertEquals("Draw", status.getText().toString());
        // Cell 0 is taken and the match is over, so the status must stay "Draw".
        game.findViewById(R.id.cell_0).performClick();
        assertEquals("Draw", status.getText().toString());

        // Its promo grid (keys game_2, SingleOrMultiple_game2) shows on back; close leaves the game.
        AppSupport.waitFor(() -> game.dialog != null);
        // The wait above makes sure the dialog exists. Back then shows it instead of finishing the
        // activity.
        game.onBackPressed();
        assertTrue(game.dialog.isShowing());
        assertFalse(game.isFinishing());
        View close = game.dialog.findViewById(R.id.close_dialog_sin);
        close.performClick();
        assertTrue(game.isFinishing());

        // The single form: install opens the store and closes the dialog.
        AppSupport.config(200, AppSupport.config("true", "1"));
        // A new activity is built so the single-form config is read from the start.
        Game2ingk single = Robolectric.buildActivity(Game2ingk.class).setup().get();
        AppSupport.waitFor(() -> single.dialog != null);
        single.onBackPressed();
        single.dialog.findViewById(R.id.install_app_sin).performClick();
        assertEquals("market://details?id=com.example.single", AppSupport.nextStarted().getDataString());
        // Install both starts the store intent and dismisses the dialog.
        assertFalse(single.dialog.isShowing());
    }
}
