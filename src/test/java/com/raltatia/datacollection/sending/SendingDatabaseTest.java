/*
 * Tests the `sending` log's per-schedule time queries and its trimming. `save` writes a log row
 * for the "video" table through `RowInserter`. `count` reads the table size.
 */
package com.raltatia.datacollection.sending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.sending.SendSingleDatabase.SendSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendingDatabaseTest extends RaltatiaTestSupport {

    /**
     * Builds one log row with the given schedule, time and every response code, then saves it.
     */
    private void save(SendSchedule schedule, long time, int... codes) {
        SendingDatabase.RowInserter row = new SendingDatabase.RowInserter();
        row.tableName = "video";
        row.schedule = schedule;
        row.time = time;
        for (int code : codes) {
            row.addResponseCode(code);
        }
        row.save();
    }

    private long count() {
        return SendingDatabase.getInstance().getDatabase().compileStatement("select count(*) from sending").simpleQueryForLong();
    }

    @Test
    public void latestTimesPerScheduleAndTheirUpdate() {
        SendingDatabase db = SendingDatabase.getInstance();
        save(SendSchedule.IMMEDIATE, 1000, 500, 204);
        save(SendSchedule.IMMEDIATE, 2000, 500);
        save(SendSchedule.DAILY, 3000, 200);
        // The latest time ignores codes, so it is 2000. The latest partial success is 1000, the
        // only IMMEDIATE row whose codes include a success (204); 2000 has only 500. CORE has no
        // rows, giving 0.
        assertEquals(2000, db.getLatestTime(SendSchedule.IMMEDIATE));
        assertEquals(1000, db.getLatestPartialSuccessTime(SendSchedule.IMMEDIATE));
        assertEquals(3000, db.getLatestPartialSuccessTime(SendSchedule.DAILY));
        assertEquals(0, db.getLatestTime(SendSchedule.CORE));

        long before = System.currentTimeMillis();
        // Updating IMMEDIATE stamps the current time as its partial success and leaves DAILY at
        // 3000.
        db.updateLatestTime(SendSchedule.IMMEDIATE);
        assertTrue(db.getLatestPartialSuccessTime(SendSchedule.IMMEDIATE) >= before);
        assertEquals(3000, db.getLatestTime(SendSchedule.DAILY));
    }

    @Test
    public void insertTrimsTheLogPastAThousandRows() {
        SQLiteDatabase sqlite = SendingDatabase.getInstance().getDatabase();
        sqlite.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("SCHEDULE", "DAILY");
        for (int i = 0; i < 1001; i++) {
            sqlite.insert("sending", null, values);
        }
        sqlite.setTransactionSuccessful();
        sqlite.endTransaction();
        save(SendSchedule.IMMEDIATE, 5, 200);
        assertEquals(501, count());
        save(SendSchedule.IMMEDIATE, 6, 200);
        assertEquals(502, count());
    }
}
