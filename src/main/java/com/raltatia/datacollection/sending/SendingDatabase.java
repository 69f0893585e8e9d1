/*
 * Records one row per send attempt in a SQLite table named "sending", through a lazily created
 * singleton whose helper and open database live in static fields. The Field enum defines the
 * columns: onCreate builds the table from all of them, and onUpgrade and onDowngrade run DbUtils
 * statements chosen by the version each field was added in. RowInserter collects the values for
 * one attempt and then save() calls DbUtils.trimTable and inserts the row, deriving
 * PARTIAL_SUCCESS from the response codes. The query methods read the largest TIME for a schedule,
 * optionally only from rows with PARTIAL_SUCCESS=1. updateLatestTime moves that row's TIME to the
 * current clock.
 */
package com.raltatia.datacollection.sending;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Class for managing all the send events meta-data in the database.
 *
 * Columns:
 * * Name of the table that was sent
 * * Time
 * * Duration of the send attempt
 * * Rows sent
 * * Amount of bytes sent, compressed and uncompressed
 * * Max id
 * * Min id
 * * Max time stamp
 * * Min time stamp
 * * Json array of row ids
 * * Json array of response codes
 * * Whether there was at least one 2xx response
 * * The schedule that the send event was initiated with
 */

public class SendingDatabase implements Database {
    /**
     * Static, so every instance shares these three fields; the constructor replaces databaseHelper
     * each time it runs, and getInstance fills in the other two.
     */
    public static SendingDatabase instance;
    public static SQLiteDatabase sqliteDatabase;
    public static DatabaseHelper databaseHelper;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 71000000;
        private static final String DATABASE_NAME = "sending";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * { @inheritDoc }
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {
            // The table gets an autoincrement _id primary key, followed by the column definitions
            // that DbUtils builds from every Field constant.
            DbUtils.execSqlQuietly(db, "create table "
                    + DATABASE_NAME
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Field.getFieldList() + " )");
        }

        /**
         * { @inheritDoc }
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // The statements depend on both versions, so a field's column is added only when its
            // version falls in the range being crossed; note the argument order is newVersion
            // first.
            for (String execSQL : Field.getFieldUpdateList(newVersion, oldVersion, DATABASE_NAME)) {
                DbUtils.execSqlQuietly(db, execSQL);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Routing downgrades through onUpgrade replaces SQLiteOpenHelper's default
            // onDowngrade, which throws.
            onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * The helper is built from the SDK's static context; opening the database is deferred to
     * getInstance.
     */
    public SendingDatabase() {
        databaseHelper = new DatabaseHelper(RaltaTiaNdcSdk.context);
    }

    /**
     * The unlocked check skips synchronization once both fields are set; inside the lock, each
     * field is created only if it is still null, so racing callers do not build a second instance
     * or open a second handle.
     */
    public static SendingDatabase getInstance() {
        if (instance == null || sqliteDatabase == null) {
            synchronized (SendingDatabase.class) {
                if (instance == null) {
                    instance = new SendingDatabase();
                }

                if (sqliteDatabase == null) {
                    // The first call opens the file, and SQLiteOpenHelper may run onCreate or
                    // onUpgrade here, so it can do disk work on the calling thread.
                    sqliteDatabase = databaseHelper.getWritableDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Gets the latest time stored for the schedule type.
     */
    public long getLatestTime(SendSingleDatabase.SendSchedule schedule) {
        // Takes the largest TIME among rows whose SCHEDULE equals the enum constant's name,
        // whether or not the send succeeded.
        final String sqlCommand = "select max(" + SendingDatabase.Field.TIME  + ") from " + DatabaseHelper.DATABASE_NAME
                + " where " + SendingDatabase.Field.SCHEDULE + "='" + schedule.name() + "'";

        return DatabaseUtils.longForQuery(getDatabase(), sqlCommand, null);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Returns the shared handle, which stays null until getInstance has opened it.
        return sqliteDatabase;
    }

    /**
     * Inserts data into the Sending sql-table.
     */
    public static class RowInserter {
        public String tableName;
        public long time;
        public long duration;
        public long rows;
        public long uncompressedBytes;
        public long bytes;
        public long maxId;
        public long minId;
        public long maxTime;
        public long minTime;
        /**
         * The lists are final and are filled through addResponseCode and addRowId; save() writes
         * each one as a JSON array string.
         */
        public final List<Integer> responseCodes = new ArrayList<>();
        public final List<Integer> rowsArray = new ArrayList<>();
        public SendSingleDatabase.SendSchedule schedule;

        /**
         * Returns this so that calls can be chained before save().
         */
        public RowInserter addResponseCode(int responseCode) {
            responseCodes.add(responseCode);
            return this;
        }

        public RowInserter addRowId(int rowId) {
            rowsArray.add(rowId);
            return this;
        }

        public void save() {
            // Getting the instance first makes sure the database is open before trimTable and the
            // insert use it.
            SendingDatabase databaseInstance = SendingDatabase.getInstance();

            // Called before every insert with the table name and 1000L.
            DbUtils.trimTable(databaseInstance, DatabaseHelper.DATABASE_NAME, 1000L);

            final ContentValues cv = new ContentValues();
            // Column keys are enum constant names because Field.getName() returns name().
            cv.put(Field.TABLE_NAME.getName(), tableName);
            cv.put(Field.TIME.getName(), time);
            cv.put(Field.DURATION.getName(), duration);
            cv.put(Field.ROWS.getName(), rows);
            cv.put(Field.BYTES.getName(), bytes);
            cv.put(Field.UNCOMPRESSED_BYTES.getName(), uncompressedBytes);
            cv.put(Field.MAX_ID.getName(), maxId);
            cv.put(Field.MIN_ID.getName(), minId);
            cv.put(Field.MIN_TIME.getName(), minTime);
            cv.put(Field.MAX_TIME.getName(), maxTime);
            // For example, row ids 3, 4 and 9 are stored as the text [3,4,9].
            cv.put(Field.ROWS_ARRAY.getName(), new JSONArray(rowsArray).toString());
            cv.put(Field.RESPONSE_CODES.getName(), new JSONArray(responseCodes).toString());
            // schedule must be set, since name() is called on it here.
            cv.put(Field.SCHEDULE.getName(), schedule.name());
            // The boolean is stored as 1 or 0, which is what the "=1" filters in the queries
            // match.
            cv.put(Field.PARTIAL_SUCCESS.getName(), databaseInstance.hasSuccessfulResponse(this));

            databaseInstance.getDatabase().insert(DatabaseHelper.DATABASE_NAME, null, cv);
        }
    }

    /**
     * Stops at the first code in the 2xx range. For example, codes 500, 204 and 404 give true
     * because of 204; an empty list or codes 199 and 300 give false.
     */
    public final boolean hasSuccessfulResponse(RowInserter rowInserter) {
        boolean successfulResponse = false;
        for (int responseCode : rowInserter.responseCodes) {
            if (200 <= responseCode && responseCode < 300) {
                successfulResponse = true;
                break;
            }
        }
        return successfulResponse;
    }

    /**
     * Gets the latest time of a partially successful send event for the schedule type.
     */
    public long getLatestPartialSuccessTime(SendSingleDatabase.SendSchedule sendSchedule) {
        // This is the same query as getLatestTime, but it counts only rows saved with at least one
        // 2xx response.
        final String sqlCommand = "select max(" + SendingDatabase.Field.TIME  + ") from "
                + DatabaseHelper.DATABASE_NAME + " where " + SendingDatabase.Field.PARTIAL_SUCCESS + "=1 and "
                + SendingDatabase.Field.SCHEDULE+ "='" + sendSchedule.name() + "'";

        return DatabaseUtils.longForQuery(getDatabase(), sqlCommand, null);
    }

    /**
     * Updates the latest time for the schedule type with the current time
     */
    public void updateLatestTime(SendSingleDatabase.SendSchedule sendSchedule) {
        // Finds the newest successful send for the schedule, then gives every row of that schedule
        // with exactly that TIME the current time. For example, with a successful row at 1000 and
        // a failed row at 2000, the row at 1000 is rewritten, and later partial-success lookups
        // return the new time.
        final String sqlCommand = "select max(" + SendingDatabase.Field.TIME  + ") from " + DatabaseHelper.DATABASE_NAME
                + " where " + SendingDatabase.Field.PARTIAL_SUCCESS + "=1 and "
                + SendingDatabase.Field.SCHEDULE + "='" + sendSchedule + "'";
        long maxTime = DatabaseUtils.longForQuery(getDatabase(), sqlCommand, null);

        ContentValues values = new ContentValues();
        values.put(Field.TIME.getName(), System.currentTimeMillis());

        sqliteDatabase.update(
                DatabaseHelper.DATABASE_NAME,
                values,
                Field.TIME + "="
                        + maxTime
                        + " and "
                        + Field.SCHEDULE
                        + "='"
                        + sendSchedule
                        + "'",
                null
        );
    }

    /**
     * Each constant is one column, named after the constant; version is the version the column was
     * added in and drives the upgrade statements. The versions do not follow declaration order:
     * ROWS_ARRAY is 4018 and RESPONSE_CODES is 4017.
     */
    public enum Field implements DbField {
        // Ver 4000
        TABLE_NAME(String.class, 4000),
        TIME(Long.class, 4000),
        DURATION(Long.class, 4000),
        ROWS(Long.class, 4000),
        UNCOMPRESSED_BYTES(Long.class, 4000),
        BYTES(Long.class, 4000),
        MAX_ID(Long.class, 4000),
        MIN_ID(Long.class, 4000),
        MAX_TIME(Long.class, 4000),
        MIN_TIME(Long.class, 4000),

        // Ver 4018
        ROWS_ARRAY(String.class, 4018),

        // Ver 4017
        RESPONSE_CODES(String.class, 4017),

        // Ver 4019
        PARTIAL_SUCCESS(Boolean.class, 4019),

        // Ver 4020
        SCHEDULE(String.class, 4020);

        /**
         * Exposed through getType and getVersionAdded, so that DbUtils can build the column
         * definitions and the ALTER statements.
         */
        public final Class type;
        public final int version;

        Field(Class type, int version) {
            this.type = type;
            this.version = version;
        }

        /**
         * Passes every constant in declaration order to DbUtils.
         */
        public static String getFieldList() {
            return DbUtils.buildColumnDefinitions(values());
        }

        public static List<String> getFieldUpdateList(int newVersion, int oldVersion, String tableName) {
            return DbUtils.getAlterTableStatements(newVersion, oldVersion, tableName, values());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getName() {
            return name();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class getType() {
            return type;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getVersionAdded() {
            return version;
        }
    }
}
