/*
 * One SQLite table maps each routine name to its alarm time and period. The UNIQUE routine column,
 * together with CONFLICT_REPLACE in save, keeps one row per routine. getPeriod tells the states
 * apart: a positive value is a live periodic alarm, 0 a one-shot and -1 no alarm. The instance,
 * helper and open database are static and created on the first getInstance call, which needs the
 * SDK context set.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * The alarms set for time-based routines, one row per routine in the "alarms" table: its name,
 * the first trigger time and the period (0 for a one-shot). A receiver runs a routine only while
 * its row exists, so deleting the rows disarms alarms already handed to the AlarmManager.
 */
public class AlarmDatabase implements Database {

    public static AlarmDatabase instance;
    public static SQLiteDatabase database;
    public static DatabaseHelper databaseHelper;

    public static final String TABLE = "alarms";
    public static final String ROUTINE = "routine";
    public static final String TIME = "time";
    public static final String PERIOD = "period";

    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            // The table name also serves as the database file name.
            super(context, TABLE, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The _id key is never used for lookups; every query goes by routine name.
            DbUtils.execSqlQuietly(db, "create table " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ROUTINE + " TEXT UNIQUE, " + TIME + " INTEGER, " + PERIOD + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public AlarmDatabase() {
        databaseHelper = new DatabaseHelper(RaltaTiaNdcSdk.context);
    }

    /**
     * Opens the database on first use, as SendingDatabase.getInstance() does.
     */
    public static AlarmDatabase getInstance() {
        if (instance == null || database == null) {
            synchronized (AlarmDatabase.class) {
                if (instance == null) {
                    instance = new AlarmDatabase();
                }
                // Depends on the constructor above having set databaseHelper.
                if (database == null) {
                    database = databaseHelper.getWritableDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Writes the routine's alarm, replacing the one it had.
     */
    public void save(String routine, long time, long period) {
        ContentValues values = new ContentValues();
        values.put(ROUTINE, routine);
        values.put(TIME, time);
        values.put(PERIOD, period);
        // CONFLICT_REPLACE deletes the routine's old row and inserts a new one, so the alarm gets
        // a fresh _id.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The period of the routine's alarm, 0 for a one-shot, or -1 when the routine has none.
     */
    public long getPeriod(String routine) {
        Cursor cursor = database.query(TABLE, new String[]{PERIOD}, ROUTINE + "=?",
                new String[]{routine}, null, null, null);
        try {
            // Example: a one-shot row gives 0, a row saved with period 60000 gives 60000, and no
            // row gives -1.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public void delete(String routine) {
        database.delete(TABLE, ROUTINE + "=?", new String[]{routine});
    }

    public void deleteOneShots() {
        // Removes every one-shot row, whichever routine it belongs to.
        database.delete(TABLE, PERIOD + "=0", null);
    }
}
