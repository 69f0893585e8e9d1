/*
 * Tests Bravovia's consent API against StandInServer. It checks what Consent.request keeps in the
 * static Bravovia.config, how Consent.set changes both that config and the backend, which JSON
 * fields the client sends, and that an unreachable backend raises nothing. Every call returns a
 * Future, which the await helper waits on, so the worker's work is done before any assertion.
 * Because config and baseUrl are static, setUp clears the config and tearDown restores the URL, so
 * no test sees another's state.
 */
package io.bravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.sun.net.httpserver.HttpServer;

import io.bravovia.api.models.Network;
import io.bravovia.config.models.Config;
import io.bravovia.consent.models.ConsentData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BravoviaTest {
    /**
     * Read when the test instance is built, before any test changes it, so tearDown can put the
     * default back.
     */
    private final String defaultBaseUrl = Bravovia.baseUrl;
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The returned server is kept so a test can add its own request context.
        server = StandInServer.start();
        Bravovia.config = null;
        // A created, started and resumed Activity serves as the caller handed to every consent
        // call.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Bravovia.baseUrl = defaultBaseUrl;
    }

    private static void await(Future<?> future) throws Exception {
        // get rethrows a failure on the worker as ExecutionException and gives up after 20 seconds
        // with TimeoutException; either fails the test.
        future.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void requestKeepsTheConfigTheBackendAnswers() throws Exception {
        await(Bravovia.Consent.request(activity));

        Config kept = Bravovia.config;
        // No consent has been set yet, so the backend's config carries none.
        assertNull(kept.getConsent());
        List<String> names = new ArrayList<>();
        for (Network network : kept.getNetworks()) {
            names.add(network.getName());
        }
        // The network names must come back in the order the backend lists them.
        assertEquals("[admob, facebook, applovin]", names.toString());

        // Without refresh a kept config stays; with it the backend is asked again.
        await(Bravovia.Consent.request(activity));
        // Without refresh the kept instance stays, so no new config replaced it.
        assertSame(kept, Bravovia.config);
        await(Bravovia.Consent.request(activity, true));
        // With refresh a new instance arrives that must still be equal to the old one, so Config
        // has to compare by content.
        assertNotSame(kept, Bravovia.config);
        assertEquals(kept, Bravovia.config);
    }

    @Test
    public void setThenRequestGivesBackTheGrantedConsent() throws Exception {
        // The two dates bracket the set call, so the stored consent date must fall between them,
        // inclusive.
        Date before = new Date();
        await(Bravovia.Consent.set(activity, true));
        Date after = new Date();
        // No config is made up: the request still asks the backend, for the consent and the networks.
        assertNull(Bravovia.config);
        await(Bravovia.Consent.request(activity));
        ConsentData consent = Bravovia.config.getConsent();
        assertTrue(consent.getGranted());
        assertFalse(consent.getDate().before(before));
        assertFalse(consent.getDate().after(after));
        // The networks still come from the backend, so the kept config holds all three.
        assertEquals(3, Bravovia.config.getNetworks().size());

        // The kept config records the consent set since; the backend answers the one set last.
        await(Bravovia.Consent.set(activity, false));
        // Setting consent changes the kept config's consent without a new request.
        assertFalse(Bravovia.config.getConsent().getGranted());
        // Clearing the config and refreshing shows the backend itself now answers with the consent
        // set last.
        Bravovia.config = null;
        await(Bravovia.Consent.request(activity, true));
        assertFalse(Bravovia.config.getConsent().getGranted());
    }

    @Test
    public void sentJsonCarriesDeviceAndClientFieldsUnderTheirJsonNames() throws Exception {
        Map<String, String> bodies = new ConcurrentHashMap<>();
        // Records each request body under its path and answers every request with an empty JSON
        // object.
        server.createContext("/capture/", exchange -> {
            bodies.put(exchange.getRequestURI().getPath(), new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8));
            StandInServer.send(exchange, 200, "{}");
        });
        try {
            // Points the client at the capture context, so its requests arrive there as
            // /capture/config and /capture/consent.
            Bravovia.baseUrl = StandInServer.baseUrl() + "/capture/";
            await(Bravovia.Consent.request(activity));
            JSONObject config = new JSONObject(bodies.get("/capture/config"));
            JSONObject device = config.getJSONObject("device");
            assertEquals(Locale.getDefault().getCountry(), device.getString("country"));
            assertEquals(Build.DEVICE, device.getString("device"));
            assertFalse(device.getBoolean("emulator"));
            assertEquals(Build.FINGERPRINT, device.getString("fingerprint"));
            assertEquals(Locale.getDefault().getLanguage(), device.getString("language"));
            assertEquals(Build.MANUFACTURER, device.getString("manufacturer"));
            assertEquals(Build.MODEL, device.getString("model"));
            assertEquals("android", device.getString("os"));
            assertEquals(Build.VERSION.RELEASE, device.getString("osRelease"));
            assertEquals(Build.VERSION.SDK_INT, device.getInt("osVersion"));
            assertEquals(TimeZone.getDefault().getID(), device.getString("timezone"));
            JSONObject client = config.getJSONObject("client");
            assertEquals(activity.getPackageName(), client.getString("packageName"));
            assertEquals(0, client.getInt("versionCode"));
            assertEquals(activity.getPackageName(), config.getString("asset"));
            assertEquals("0.5.6", config.getString("version"));
            // Kept to show that the same uid comes back in every later request.
            String uid = config.getString("uid");

            // Robolectric's Build now reports this hardware name, which the client must count as
            // an emulator.
            ShadowBuild.setHardware("ranchu");
            await(Bravovia.Consent.request(activity, true));
            config = new JSONObject(bodies.get("/capture/config"));
            assertTrue(config.getJSONObject("device").getBoolean("emulator"));
            // The refreshed request must still carry the uid from the first request.
            assertEquals(uid, config.getString("uid"));

            await(Bravovia.Consent.set(activity, true));
            JSONObject consent = new JSONObject(bodies.get("/capture/consent"));
            assertEquals(activity.getPackageName(), consent.getString("asset"));
            assertTrue(consent.getBoolean("granted"));
            // The date must be UTC text with a four-digit year, milliseconds and a trailing Z.
            assertTrue(consent.getString("date").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));
            assertEquals(uid, consent.getString("uid"));
        } finally {
            // Removed in finally, so later tests on the same server do not see this context.
            server.removeContext("/capture/");
        }
    }

    @Test
    public void unreachableBackendLeavesTheCallerRunning() throws Exception {
        await(Bravovia.Consent.request(activity));
        Config kept = Bravovia.config;
        int port;
        // Port 0 lets the system pick a free loopback port. Closing the socket leaves nothing
        // listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        Bravovia.baseUrl = "http://localhost:" + port + "/bravovia/";

        // Neither call throws, here or on the worker; neither failed call changes the kept config.
        await(Bravovia.Consent.request(activity, true));
        // The failed refresh leaves the earlier config in place rather than clearing it.
        assertSame(kept, Bravovia.config);
        await(Bravovia.Consent.set(activity, true));
        assertSame(kept, Bravovia.config);
    }
}
