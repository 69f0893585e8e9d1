/*
 * Follows core measurement rows from collection through to sending. Two core runs fill the table,
 * and a send to a wrong URL keeps the rows. A send to the real URL deletes them. The `sending` log
 * then holds one failed and one successful attempt, with row count and id span.
 */
package com.raltatia.datacollection.sending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.CoreMeasurement;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.OnFinishListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SendSingleDatabaseTest extends RaltatiaTestSupport {

    @Test
    public void coreRowsAreSentAndDeletedOnlyWhenAccepted() throws Exception {
        StandInServer.start();
        SendSingleDatabase sender = SendSingleDatabase.SingletonHolder.instance;
        Exceptions exceptions = Exceptions.InstanceHolder.INSTANCE;
        CoreMeasurement core = new CoreMeasurement();
        MeasurementManager.MeasurementClass type = MeasurementManager.MeasurementClass.CORE;

        // an empty table sends and logs nothing
        assertFalse(sender.initSending(type, core, MeasurementDatabase.getInstance(), SendSingleDatabase.SendSchedule.DAILY, ConfigManager.getInstance().config));

        // two core runs, each on its own thread, each saving a row per SIM
        for (int run = 0; run < 2; run++) {
            // A new latch and listener each time, so every run is awaited before the next starts;
            // listeners from earlier loops stay attached.
            final CountDownLatch finished = new CountDownLatch(1);
            core.addOnFinishListener(new OnFinishListener() {
                @Override
                public void onFinish() {
                    finished.countDown();
                }
            });
            core.perform(new MeasurementInstruction("cells", type, true));
            assertTrue(finished.await(5, TimeUnit.SECONDS));
        }
        // The two runs leave one entry in `getResults` but two rows in the table that
        // `queryLatest` reads.
        assertEquals(1, core.getResults().size());
        assertEquals(2, count(core));

        // the backend refuses: rows kept, attempt logged
        exceptions.apiUrl = StandInServer.baseUrl() + "/nowhere/";
        // A 404 gives false and deletes nothing.
        assertFalse(sender.initSending(type, core, core.getDatabase(), SendSingleDatabase.SendSchedule.DAILY, ConfigManager.getInstance().config));
        assertEquals(2, count(core));

        exceptions.apiUrl = Exceptions.API_URL;
        // Restoring `API_URL` lets the send succeed, and the accepted rows are deleted.
        assertTrue(sender.initSending(type, core, core.getDatabase(), SendSingleDatabase.SendSchedule.DAILY, ConfigManager.getInstance().config));
        assertEquals(0, count(core));
        // Only two log rows: the empty-table call at the start logged nothing. The second row
        // shows 2 rows sent with code 200 and partial success 1. MAX_ID - MIN_ID is 1 because the
        // two rows have consecutive ids.
        Cursor log = SendingDatabase.sqliteDatabase.rawQuery(
                "select TABLE_NAME, ROWS, RESPONSE_CODES, PARTIAL_SUCCESS, MAX_ID - MIN_ID from sending order by _id", null);
        assertEquals(2, log.getCount());
        log.moveToFirst();
        assertEquals("[404]", log.getString(2));
        assertEquals(0, log.getInt(3));
        log.moveToNext();
        assertEquals("composite_measurements", log.getString(0));
        assertEquals(2, log.getInt(1));
        assertEquals("[200]", log.getString(2));
        assertEquals(1, log.getInt(3));
        assertEquals(1, log.getInt(4));
        log.close();
    }

    /**
     * Counts the rows `queryLatest` returns and closes the cursor.
     */
    static int count(CoreMeasurement core) {
        Cursor cursor = core.queryLatest();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
