/*
 * Opens a separate SQLite file named video, with one table of the same name whose columns are
 * every composite field group plus VideoTest.Result.Field. The helper creates the table when the
 * file is first opened; on a version increase it asks DbUtils for ALTER statements for each field
 * group. getInstance lazily creates both the singleton and the static writable handle, which
 * getDatabase returns.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.videotest.VideoTest;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "video" table: one row per video measurement, with the composite columns plus the video
 * test's.
 */
public class CoreVideoDatabase implements Database {

    public static CoreVideoDatabase instance;
    public static SQLiteDatabase db;

    public static List<DbField[]> fields() {
        // Copies the shared list before adding to it, because COMPOSITE_FIELDS comes from
        // Arrays.asList, whose list is fixed-size and rejects add.
        List<DbField[]> fields = new ArrayList<>(MeasurementDatabase.COMPOSITE_FIELDS);
        fields.add(VideoTest.Result.Field.values());
        return fields;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 71000000;

        public DatabaseHelper(Context context) {
            super(context, "video", null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column order: _id, name, then each field group in list order, with the video fields
            // last.
            StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT");
            for (DbField[] fields : fields()) {
                columns.append(",").append(DbUtils.buildColumnDefinitions(fields));
            }
            DbUtils.execSqlQuietly(db, "create table video (" + columns + " )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (DbField[] fields : fields()) {
                // Runs once for each field group against the same table.
                for (String sql : DbUtils.getAlterTableStatements(newVersion, oldVersion, "video", fields)) {
                    DbUtils.execSqlQuietly(db, sql);
                }
            }
        }
    }

    /**
     * Synchronized, so two threads cannot both create the instance or open two handles.
     */
    public static synchronized CoreVideoDatabase getInstance() {
        if (instance == null) {
            instance = new CoreVideoDatabase();
        }
        // Checked apart from the instance, so the handle is opened again if it is ever null while
        // the instance exists; RaltaTiaNdcSdk.context must be set before this runs.
        if (db == null) {
            db = new DatabaseHelper(RaltaTiaNdcSdk.context).getWritableDatabase();
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return db;
    }
}
