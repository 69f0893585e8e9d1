package com.raltatia.datacollection.rtbf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.sending.SendingDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetMeTest extends RaltatiaTestSupport {

    /**
     * Every listener callback is appended here, so `forget` reads the newest entry to get the
     * result of the call it just made.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final RTBFListener listener = results::add;

    /**
     * Runs the task, waits up to ten seconds for it to end, then drains the main looper so a
     * result delivered through it is recorded before it is read. If no callback came at all, the
     * final `get` throws.
     */
    private Boolean forget(String clientId, String key) throws Exception {
        APIRequest.ForgetMeTask task = new APIRequest.ForgetMeTask(clientId, app.getPackageName(), 7, "71000000", listener, key);
        task.execute(app);
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(results.size() - 1);
    }

    /**
     * Renders every row of the `sending` table in insert order as "table rows codes schedule
     * partial;", so a whole log can be compared as one string. The `getInstance` call is there for
     * its effect of opening `sqliteDatabase`.
     */
    private String sendingLog() {
        SendingDatabase.getInstance();
        Cursor c = SendingDatabase.sqliteDatabase.rawQuery(
                "select TABLE_NAME, ROWS, RESPONSE_CODES, SCHEDULE, PARTIAL_SUCCESS from sending order by _id", null);
        StringBuilder log = new StringBuilder();
        while (c.moveToNext()) {
            log.append(c.getString(0)).append(' ').append(c.getInt(1)).append(' ').append(c.getString(2))
                    .append(' ').append(c.getString(3)).append(' ').append(c.getInt(4)).append(';');
        }
        c.close();
        return log.toString();
    }

    @Test
    public void postsToTheForgetMeEndpointWithTheClientHeadersAndLogsEachAttempt() throws Exception {
        StandInServer.start();
        Exceptions exceptions = Exceptions.InstanceHolder.INSTANCE;
        exceptions.apiUrl = StandInServer.baseUrl() + "/raltatia/";
        exceptions.clientId = "client-1";
        exceptions.clientSecret = "secret-1";

        assertTrue(forget("device-1", "key-1"));
        assertEquals("key-1", exceptions.clientEncryptedKey);
        assertEquals("forget-me 1 [200] IMMEDIATE 1;", sendingLog());

        // An empty secret makes the server answer 401, and the attempt is logged with
        // PARTIAL_SUCCESS 0.
        exceptions.clientSecret = "";
        assertFalse(forget("device-1", "key-1"));
        assertEquals("forget-me 1 [200] IMMEDIATE 1;forget-me 1 [401] IMMEDIATE 0;", sendingLog());

        // Without an id or a key nothing is sent, nothing logged, and the result is success.
        assertTrue(forget("", "key-1"));
        assertTrue(forget("device-1", null));
        // Still two entries: split drops the trailing empty string, so "a;b;" gives length 2, and
        // these two calls added no rows.
        assertEquals(2, sendingLog().split(";").length);
    }
}
