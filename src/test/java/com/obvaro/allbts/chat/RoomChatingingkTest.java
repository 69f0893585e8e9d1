/*
 * Tests the chat room: which reply each sent message gets and after what delay, how the sent row
 * is drawn, the call, video and about-dialog icons, and the promo dialog whose config is fetched
 * from the server and cached as motya.json. chat builds the activity for a hero index. send types
 * into messageBox and clicks send. lastRow reads the first cell of the last row in msgContainer.
 * Timing is checked by idling one millisecond short of each delay and then one more. tearDown
 * restores CONFIG_URL and resets the static RoomChatingingk.counter, so no state carries into the
 * next test.
 */
package com.obvaro.allbts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.ui.handlers.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomChatingingkTest {
    /**
     * Read when JUnit creates the instance, before setUp can change the static.
     */
    private final String url = AppConfig.CONFIG_URL;

    @Before
    public void setUp() throws Exception {
        AppSupport.setUp();
    }

    @After
    public void tearDown() {
        AppConfig.CONFIG_URL = url;
        // counter is static, so it survives from one activity to the next unless it is reset here.
        RoomChatingingk.counter = 0;
    }

    static RoomChatingingk chat(int hero) {
        // The hero index travels as the "chat_hero" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomChatingingk.class).putExtra("chat_hero", hero);
        return Robolectric.buildActivity(RoomChatingingk.class, intent).setup().get();
    }

    static void send(RoomChatingingk chat, String message) {
        chat.messageBox.setText(message);
        AppSupport.click(chat, R.id.sendMessage);
    }

    static String lastRow(RoomChatingingk chat) {
        LinearLayout rows = chat.findViewById(R.id.msgContainer);
        // The last row's first child holds the text; both sent rows and reply rows are read this
        // way.
        return ((TextView) ((TableRow) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0)).getText().toString();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Every branch of replyToMessage, in its order: the message sent and the reply it gets. */
    static final Object[][] BRANCHES = {
            {"hello", R.string.recive_msg1_text}, {"hlo", "plz correct your word ! Like : hello"},
            {"how is life", R.string.recive_msg2_text}, {"how you", "plz correct your word ! Like : How are you?"},
            {"your name", R.string.recive_msg3_text}, {"nme", "what ? plz correct your word ! Like : What your name ?"},
            {"from you", R.string.recive_msg4_text}, {"frome", "plz correct your word ! Like : Where are you from ?"},
            {"nice", R.string.recive_msg5_text}, {"meet", "plz correct your word ! Like : Nice to meet you"},
            {"what is bts photoshoot", R.string.recive_msg6_text}, {"photoshoot", "correct your word ! Like : What is BTS photoshoot?"},
            {"what does bts mean", R.string.recive_msg7_text}, {"bts", "what ? plz correct your word ! Like :  What does BTS mean?"},
            {"how much is bts worth", R.string.recive_msg8_text}, {"worth", "what ? plz correct your word ! Like : How much is BTS worth? "},
            {"does bts have any social media", R.string.recive_msg9_text},
            {"bts have any sm", "what ? plz correct your word ! Like : Does BTS have any social media?"},
            {"do bts have girlfriends", R.string.recive_msg10_text}, {"girlfriends ", "sorry, correct your word ! Like : Do BTS have girlfriends? "},
            {"is bts a girl or boy", R.string.recive_msg11_text}, {"boy", "plz correct your word ! Like : Is BTS a girl or boy? "},
            {"who joined bts first", R.string.recive_msg12_text}, {"joined bts", "what ? plz correct your word ! Like : Who joined BTS firt? "},
            {"how much do bts earn a year", R.string.recive_msg13_text}, {"earn", "what ? plz correct your word ! Like : How much do BTS earn a year?"},
            {"how much are bts concert tickets", R.string.recive_msg14_text}, {"concert", "plz correct your word ! Like : How much are BTS concert tickets?"},
            {"is bts on tiktok", R.string.recive_msg15_text}, {"tiktok", "correct your word ! Like : Is BTS on TikTok?"},
            {"does bts have their own youtube channel", R.string.recive_msg16_text},
            {"youtube channel", "plz correct your word ! Like : Does BTS have their own YouTube channel?"},
            {"when did v join bts", R.string.recive_msg17_text}, {"vjoin", "what ? plz correct your word ! Like : When did v join BTS?"},
            {"what do bts vip tickets include", R.string.recive_msg18_text}, {"bts vip", "plz correct your word ! Like : What do BTS VIP tickets include?"},
            {"see you", R.string.recive_msg19_text}, {"Byy", "plz correct your word ! Like : see you"},
            {"call", "plz correct your word ! Like : call me"},
    };

    /** Sending adds the sent row, shows "typing..." and, after the delay, the branch's reply and "online". */
    @Test
    public void everyMessageGetsItsBranchReply() {
        // One activity serves every branch, so rows build up at two per branch and count keeps
        // track of them.
        RoomChatingingk chat = chat(0);
        LinearLayout rows = chat.findViewById(R.id.msgContainer);
        int count = 0;
        for (Object[] branch : BRANCHES) {
            // Integer entries are string resource ids and are resolved; String entries are
            // compared as they stand.
            String expected = branch[1] instanceof Integer ? text((Integer) branch[1]) : (String) branch[1];
            send(chat, (String) branch[0]);
            // The sent row appears at once, before any idling.
            assertEquals(++count, rows.getChildCount());
            assertEquals(branch[0], lastRow(chat));
            assertEquals("", chat.messageBox.getText().toString());
            assertEquals(text(R.string.typing), chat.onlineStatusView.getText().toString());
            // At 1999 ms there is no reply yet, and the extra millisecond below brings it, so
            // every branch replies at exactly 2000 ms.
            AppSupport.idleFor(1999);
            assertEquals(count, rows.getChildCount());
            AppSupport.idleFor(1);
            assertEquals(++count, rows.getChildCount());
            // The sent message prefixes the failure text, so a failing branch is easy to spot.
            assertEquals(branch[0] + "", expected, lastRow(chat));
            assertEquals(text(R.string.online), chat.onlineStatusView.getText().toString());
        }
        // No list matches: the default reply, after 3 s.
        send(chat, "HELLO");
        // Upper-case "HELLO" matches no branch, and the default reply comes at 3000 ms, a second
        // later than the branch replies.
        AppSupport.idleFor(2999);
        assertEquals("HELLO", lastRow(chat));
        AppSupport.idleFor(1);
        assertEquals(text(R.string.recive_default_text), lastRow(chat));

        // "call me": the promise at 2 s, then the hero's call at 6 s.
        send(chat, "call me");
        // The promise row comes at 2 s, and no call has started yet.
        AppSupport.idleFor(2000);
        assertEquals(text(R.string.recive_msg20_text), lastRow(chat));
        assertNull(AppSupport.nextStarted());
        // 4000 ms more makes 6 s after sending, when hero 0's call starts.
        AppSupport.idleFor(4000);
        Intent call = AppSupport.nextStarted();
        assertEquals(WaitingCallingk.class.getName(), call.getComponent().getClassName());
        assertEquals(0, call.getIntExtra("calling_hero", -1));

        // The suggestions of the message box.
        assertEquals(RoomChatingingk.chatKeywords.length, chat.messageBox.getAdapter().getCount());
    }

    /** The sent text is a bubble and its time is plain beside it. */
    @Test
    public void sentRowIsATextBubbleThenItsTime() {
        RoomChatingingk chat = chat(0);
        send(chat, "hello");
        // Only the sent text has a background; its time view has none.
        assertNotNull(chat.senderMessageView.getBackground());
        assertNull(chat.senderTimeView.getBackground());
    }

    /** First match wins, the whole message must match (case counts), and only hero 0 answers to his name or calls. */
    @Test
    public void replyBranchRules() {
        RoomChatingingk chat = chat(0);
        // Each pair is a message and its expected reply. "what" gets the name correction rather
        // than a later "what ?" entry, because the first match wins. "hello there" gets the
        // default because the whole message must match. "Hello" matches but "HELLO" does not.
        Object[][] cases = {
                {"from", R.string.recive_msg4_text}, {"very nice", R.string.recive_msg5_text},
                {"good by", R.string.recive_msg19_text}, {"what", "what ? plz correct your word ! Like : What your name ?"},
                {"", R.string.recive_msg2_text}, {"hello there", R.string.recive_default_text}, {"Hello", R.string.recive_msg1_text},
                {"HELLO", R.string.recive_default_text}};
        for (Object[] c : cases) {
            send(chat, (String) c[0]);
            // 3000 ms covers both the 2 s branch replies and the 3 s default.
            AppSupport.idleFor(3000);
            assertEquals(c[0] + "", c[1] instanceof Integer ? text((Integer) c[1]) : c[1], lastRow(chat));
        }

        RoomChatingingk other = chat(1);
        LinearLayout rows = other.findViewById(R.id.msgContainer);
        // For hero 1 the name question gets no reply: the status never changes to typing, and
        // after 3 s only the sent row exists.
        send(other, "your name");
        assertEquals(text(R.string.online), other.onlineStatusView.getText().toString());
        AppSupport.idleFor(3000);
        assertEquals(1, rows.getChildCount());
        send(other, "call me");
        // Hero 1 still sends the promise row, but after the full 6 s no call starts, and the phone
        // and camera icons start nothing either.
        AppSupport.idleFor(6000);
        assertEquals(text(R.string.recive_msg20_text), lastRow(other));
        assertNull(AppSupport.nextStarted());
        AppSupport.click(other, R.id.phoneImg);
        AppSupport.click(other, R.id.cameraImg);
        assertNull(AppSupport.nextStarted());
    }

    /** Phone and camera icons call or video-call hero 0; info shows the about dialog with its two links. */
    @Test
    public void iconsAndAboutDialog() {
        RoomChatingingk chat = chat(0);
        AppSupport.click(chat, R.id.phoneImg);
        Intent call = AppSupport.nextStarted();
        assertEquals(WaitingCallingk.class.getName(), call.getComponent().getClassName());
        assertEquals(0, call.getIntExtra("calling_hero", -1));
        AppSupport.click(chat, R.id.cameraImg);
        assertEquals(WaitingVideooingk.class.getName(), AppSupport.nextStartedClass());

        AppSupport.click(chat, R.id.infoImg);
        assertTrue(chat.aboutDialog.isShowing());
        // With no handlers, both about links show toasts and start nothing.
        chat.aboutDialog.findViewById(R.id.about_privacy_poilicy).performClick();
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
        chat.aboutDialog.findViewById(R.id.feedback_email).performClick();
        assertEquals("There is no email app available for this task", ShadowToast.getTextOfLatestToast());
        assertNull(AppSupport.nextStarted());

        // The privacy address comes from the string resource, so this test follows any change to
        // it.
        Uri privacy = Uri.parse(text(R.string.privacy_policy_url));
        PageFirstingingkTest.resolvable(new Intent(Intent.ACTION_VIEW, privacy));
        chat.aboutDialog.findViewById(R.id.about_privacy_poilicy).performClick();
        assertEquals(privacy, AppSupport.nextStarted().getData());
        // Registers a SENDTO handler for exactly this mailto address, so the feedback click can
        // start the mail app.
        PageFirstingingkTest.resolvable(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + text(R.string.feedback_email))));
        chat.aboutDialog.findViewById(R.id.feedback_email).performClick();
        assertEquals(Intent.ACTION_SENDTO, AppSupport.nextStarted().getAction());
    }

    /** The promo config of the server: fetched, cached as motya.json, its single-app dialog shown on back. */
    @Test
    public void promoDialogShowsOnBack() throws Exception {
        RoomChatingingk chat = chat(0);
        AppSupport.waitFor(() -> chat.appsDialog != null);
        // The cached file must equal the server's config file with its newlines removed. That file
        // is read relative to the working directory the tests run in.
        String cached = new String(java.nio.file.Files.readAllBytes(
                new java.io.File(chat.getFilesDir(), "motya.json").toPath()), "UTF-8");
        assertEquals(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/appdata/config.json")), "UTF-8")
                .replace("\n", ""), cached);

        // The first back shows the dialog instead of finishing the activity.
        chat.onBackPressed();
        assertTrue(chat.appsDialog.isShowing());
        assertFalse(chat.isFinishing());
        assertEquals("Sound Board", ((TextView) chat.appsDialog.findViewById(R.id.appName_sin)).getText().toString());
        // Install starts the store page and dismisses the dialog, and the chat stays open.
        chat.appsDialog.findViewById(R.id.install_app_sin).performClick();
        assertEquals("market://details?id=com.example.soundboard", AppSupport.nextStarted().getDataString());
        assertFalse(chat.appsDialog.isShowing());

        // Back shows the dialog again; close then dismisses it and finishes the activity.
        chat.onBackPressed();
        chat.appsDialog.findViewById(R.id.close_dialog_sin).performClick();
        assertFalse(chat.appsDialog.isShowing());
        assertTrue(chat.isFinishing());
    }

    /** Only "true" switches the dialog on; chooser "1" is the single form, anything else the grid; a failing server falls back to the cache. */
    @Test
    public void promoConfigRules() throws Exception {
        // Capitalised "True" does not switch the dialog on. Waiting for chatType shows the config
        // has arrived before the test checks that no dialog was built.
        AppSupport.config(200, AppSupport.config("True", "1"));
        RoomChatingingk off = chat(0);
        AppSupport.waitFor(() -> off.chatType.equals("True"));
        assertNull(off.appsDialog);
        off.onBackPressed();
        assertTrue(off.isFinishing());

        // Chooser "0" gives the grid form, which here has two apps in both the list and the
        // adapter.
        AppSupport.config(200, AppSupport.config("true", "0"));
        RoomChatingingk grid = chat(0);
        AppSupport.waitFor(() -> grid.appsDialog != null);
        assertEquals(2, grid.appList.size());
        assertEquals(2, grid.appAdapter.getItemCount());
        grid.onBackPressed();
        androidx.recyclerview.widget.RecyclerView list = grid.appsDialog.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("Second", ((TextView) list.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        list.getChildAt(1).performClick();
        Intent store = AppSupport.nextStarted();
        assertEquals("market://details?id=com.example.second", store.getDataString());
        // The flag test uses a bitmask, so other flags may also be set.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The server fails: the cached grid config of the last screen is used.
        AppSupport.config(500, "");
        // The server answers 500 with an empty body, so the dialog is built from the motya.json
        // the previous activity in this test wrote.
        RoomChatingingk cachedOnly = chat(0);
        AppSupport.waitFor(() -> cachedOnly.appsDialog != null);
        assertEquals(2, cachedOnly.appList.size());
        // Nothing cached and the server fails: no dialog, back just leaves.
        new java.io.File(cachedOnly.getFilesDir(), "motya.json").delete();
        RoomChatingingk nothing = chat(0);
        // With no cache and a failing server, a "motya" log starting with JSONException shows the
        // attempt is over, so the check for no dialog cannot run too early.
        AppSupport.waitFor(() -> ShadowLog.getLogsForTag("motya").stream().anyMatch(log -> log.msg.startsWith("JSONException")));
        assertNull(nothing.appsDialog);
        nothing.onBackPressed();
        assertTrue(nothing.isFinishing());
    }
}
