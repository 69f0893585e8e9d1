/*
 * Shared helpers for the chat app's Robolectric tests. setUp starts StandInServer, registers one
 * handler at CONFIG that answers with whatever configCode and configBody hold at request time, and
 * makes every media source playable. config then swaps that answer and points AppConfig.CONFIG_URL
 * at it, so it must run before the screen that fetches the config. waitFor and idleFor drive the
 * main looper; nextStarted, nextStartedClass and click trigger and inspect activity starts.
 */
package com.obvaro.allbts.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import app.ui.handlers.AppConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;
import standin.StandInServer;

/** What the app's tests share: the stand-in server, a promo config they choose, waiting, media. */
final class AppSupport {
    static final String CONFIG = "/test/config";
    /**
     * volatile because the server's handler reads these on its own thread while tests write them
     * on the test thread.
     */
    static volatile int configCode = 200;
    static volatile String configBody = "";

    private AppSupport() {
    }

    /** Starts the stand-in server, points AppConfig.CONFIG_URL at the real config, lets media play. */
    static void setUp() throws IOException {
        HttpServer server = StandInServer.start();
        // Locking the class keeps two setUp calls from registering the same path at once.
        synchronized (AppSupport.class) {
            try {
                // The lambda reads the fields on each request, so later config calls change the
                // answer without registering again; createContext throws IllegalArgumentException
                // when the path already has a context.
                server.createContext(CONFIG, exchange -> StandInServer.send(exchange, configCode, configBody));
            } catch (IllegalArgumentException alreadyThere) {
                // registered by an earlier test class
            }
        }
        AppConfig.CONFIG_URL = StandInServer.baseUrl() + "/app/config.json";
        // Every data source reports a 1000 ms duration and no preparation delay, so any player can
        // be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Serves this config at CONFIG_URL from now on. */
    static void config(int code, String body) {
        configCode = code;
        configBody = body;
        // The next config fetch then hits the CONFIG handler rather than /app/config.json.
        AppConfig.CONFIG_URL = StandInServer.baseUrl() + CONFIG;
    }

    /** A promo config with one activation entry and one setting entry for every screen. */
    static String config(String activation, String chooser) {
        // Template for one promo app: %1$s is the key suffix, %2$s the name, %3$s the server base
        // URL and %4$s the package tail. For example ("sin", "Single", base, "single") gives
        // AppName_sin Single, an icon at base/app/icons/app1.png and AppLink_sin
        // com.example.single.
        String app = "\"AppName_%1$s\":\"%2$s\",\"AppIcon_%1$s\":\"%3$s/app/icons/app1.png\",\"AppLink_%1$s\":\"com.example.%4$s\"";
        String base = StandInServer.baseUrl();
        // activation fills all four Activation flags and chooser all four SingleOrMultiple flags;
        // Single always holds one entry with a title and a cover image, and Multiple two entries,
        // First and Second.
        return "{\"MyApps\":{\"Activation\":[{\"main_activity\":\"" + activation + "\",\"call_voice\":\"" + activation
                + "\",\"call_video\":\"" + activation + "\",\"game_2\":\"" + activation + "\"}],"
                + "\"Setting\":[{\"SingleOrMultiple_chat\":\"" + chooser + "\",\"SingleOrMultiple_call_voice\":\"" + chooser
                + "\",\"SingleOrMultiple_call_video\":\"" + chooser + "\",\"SingleOrMultiple_game2\":\"" + chooser + "\"}],"
                + "\"Single\":[{" + String.format(app, "sin", "Single", base, "single")
                + ",\"AppTitle_sin\":\"Title\",\"AppScreen_sin\":\"" + base + "/app/icons/cover.png\"}],"
                + "\"Multiple\":[{" + String.format(app, "mult", "First", base, "first") + "},{"
                + String.format(app, "mult", "Second", base, "second") + "}]}}";
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 15-second deadline is measured on the wall clock, not the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before the first check runs results already posted, so a condition that
            // already holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping gives background threads real time to post their next result.
            Thread.sleep(20);
        }
    }

    /** Moves the main looper's clock on, running what was posted for that time. */
    static void idleFor(long millis) {
        // Unlike waitFor, this advances the looper's own clock, so delayed posts run without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity started, past the permission dialogs that requestPermissions starts. */
    static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    static String nextStartedClass() {
        Intent intent = nextStarted();
        // Null when nothing was started, so assertions compare against null instead of throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void click(android.app.Activity activity, int id) {
        // A missing id gives null here, and performClick then throws NullPointerException.
        View view = activity.findViewById(id);
        view.performClick();
    }
}
