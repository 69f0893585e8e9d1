/*
 * Robolectric tests of the prank call flow. WaitingCallingk rings for a hero chosen by an int
 * extra, and accept, refuse or back decide what comes next; AgreeCallingk plays that hero's voice
 * and, once its promo config has loaded in the background, shows a promo dialog when the call
 * ends. Each test opens a screen with start, which passes the hero index under a given extra key,
 * and checks playback through the MediaPlayer shadows. The promo config is served through
 * AppSupport, so tests that need a dialog call AppSupport.config before starting the screen.
 */
package com.obvaro.allbts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import app.ui.handlers.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Incoming call (WaitingCallingk) and the call itself (AgreeCallingk). */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Captured at construction, before setUp repoints the URL, so the original value is still
     * available afterwards.
     */
    private final String url = AppConfig.CONFIG_URL;

    @Before
    public void setUp() throws Exception {
        AppSupport.setUp();
    }

    @After
    public void tearDown() {
        // CONFIG_URL is static, so without this restore the next test class would fetch from this
        // class's server path.
        AppConfig.CONFIG_URL = url;
    }

    static <T extends android.app.Activity> T start(Class<T> screen, String extra, int hero) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, hero);
        // setup() takes the activity through create, start and resume, so its views and player
        // already exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks both the raw resource the player was loaded from and that it is currently playing.
     */
    static void assertPlays(MediaPlayer player, int raw) {
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(raw, shadow.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
    }

    /** The picked hero rings (again after each end); accept hands the hero to the call and stops the ring. */
    @Test
    public void incomingCallRingsAndIsAccepted() {
        // Index 2 is zero-based: the screen shows the resources numbered 3 (hero_name3,
        // hero_number3, hero3).
        WaitingCallingk ringing = start(WaitingCallingk.class, "calling_hero", 2);
        assertEquals(text(ringing, R.id.name_hero_1), ringing.getString(R.string.hero_name3));
        assertEquals(text(ringing, R.id.num_hero_1), ringing.getString(R.string.hero_number3));
        assertEquals(R.drawable.hero3, shadowOf(ringing.findViewById(R.id.img_hero_1).getBackground()).getCreatedFromResId());
        MediaPlayer first = ringing.player;
        assertPlays(first, R.raw.ring);
        // After the ring completes, ringing.player must be playing ring again, whether it is a new
        // player or the same one restarted.
        shadowOf(first).invokeCompletionListener();
        assertPlays(ringing.player, R.raw.ring);

        AppSupport.click(ringing, R.id.accept_call);
        Intent call = AppSupport.nextStarted();
        assertEquals(AgreeCallingk.class.getName(), call.getComponent().getClassName());
        // The hero index is forwarded unchanged under accept_call, the same key start uses for
        // AgreeCallingk below.
        assertEquals(2, call.getIntExtra("accept_call", -1));
        assertTrue(ringing.isFinishing());
        // Accepting releases the ring and clears the field as the screen finishes.
        assertNull(ringing.player);

        // Any other index falls back to the first hero.
        WaitingCallingk other = start(WaitingCallingk.class, "calling_hero", 9);
        assertEquals(other.getString(R.string.hero_name1), text(other, R.id.name_hero_1));
    }

    /** Refuse and back both stop the ring and close the screen. */
    @Test
    public void incomingCallRefusedOrLeft() {
        WaitingCallingk refused = start(WaitingCallingk.class, "calling_hero", 0);
        MediaPlayer ring = refused.player;
        // video_refus is the refuse button's id on this screen; END means the player was released,
        // not just stopped.
        AppSupport.click(refused, R.id.video_refus);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        assertNull(refused.player);
        assertTrue(refused.isFinishing());

        WaitingCallingk left = start(WaitingCallingk.class, "calling_hero", 0);
        ring = left.player;
        left.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        assertTrue(left.isFinishing());
    }

    /** The call: hero and voice by index, timer, mute, add call, share, and the promo grid on end. */
    @Test
    public void callRunsAndEndsOnThePromoGrid() throws Exception {
        // Activation "true" with chooser "0" selects the grid form, filled from the two Multiple
        // entries of AppSupport.config.
        AppSupport.config(200, AppSupport.config("true", "0"));
        // Index 4 maps to hero_name5, hero_number5 and voice5, the same one-up numbering as the
        // ringing screen.
        AgreeCallingk call = start(AgreeCallingk.class, "accept_call", 4);
        assertEquals(call.getString(R.string.hero_name5), text(call, R.id.name_hero_2));
        assertEquals(call.getString(R.string.hero_number5), text(call, R.id.num_hero_2));
        MediaPlayer voice = call.player;
        assertPlays(voice, R.raw.voice5);

        // Mute toggles the player's volume between 0 and 1; only the left channel is checked.
        AppSupport.click(call, R.id.muet);
        assertEquals(0f, shadowOf(voice).getLeftVolume(), 0f);
        AppSupport.click(call, R.id.muet);
        assertEquals(1f, shadowOf(voice).getLeftVolume(), 0f);

        // Add call opens the hero picker.
        AppSupport.click(call, R.id.add_call);
        assertEquals(ContactHeroingk.class.getName(), AppSupport.nextStartedClass());
        // With no share target resolvable, send_app ends in the no-app toast; the expected text
        // must match the app's string character for character.
        AppSupport.click(call, R.id.send_app);
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast());

        // The dialog is built only after the config fetch returns on a background thread, so the
        // test waits for it before ending the call.
        AppSupport.waitFor(() -> call.dialogAlert != null);
        assertEquals(2, call.adapter.getItemCount());
        // Ending the call releases the voice and shows the dialog, but the screen stays open until
        // the dialog is closed.
        AppSupport.click(call, R.id.finish_call);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(voice).getState());
        assertTrue(call.dialogAlert.isShowing());
        assertFalse(call.isFinishing());
        // The grid form is closed through close_dialog_sin as well; closing dismisses the dialog,
        // opens the chat room and finishes the call.
        call.dialogAlert.findViewById(R.id.close_dialog_sin).performClick();
        assertFalse(call.dialogAlert.isShowing());
        assertEquals(RoomChatingingk.class.getName(), AppSupport.nextStartedClass());
        assertTrue(call.isFinishing());
    }

    /** Single form of the call's promo dialog: install opens the store; close goes to the chat room. */
    @Test
    public void callSinglePromoDialog() throws Exception {
        // Chooser "1" selects the single-app form of the dialog, built from the Single entry.
        AppSupport.config(200, AppSupport.config("true", "1"));
        AgreeCallingk call = start(AgreeCallingk.class, "accept_call", 0);
        assertPlays(call.player, R.raw.voice1);
        AppSupport.waitFor(() -> call.dialogAlert != null);
        // Back is pressed once the dialog exists; the final assertion checks that the screen is
        // still open after that.
        call.onBackPressed();
        // Install builds the market URI from AppLink_sin, here com.example.single.
        call.dialogAlert.findViewById(R.id.install_app_sin).performClick();
        assertEquals("market://details?id=com.example.single", AppSupport.nextStarted().getDataString());
        assertFalse(call.dialogAlert.isShowing());
        // Unlike close, install leaves the call screen open.
        assertFalse(call.isFinishing());
    }
}
