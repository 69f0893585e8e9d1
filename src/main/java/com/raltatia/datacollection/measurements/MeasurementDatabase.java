/*
 * Owns the static writable handle to the SQLite file named measurements; CoreMeasurement uses the
 * static database field directly. On first open the helper creates cell_scan from the single-cell
 * fields and composite_measurements from COMPOSITE_FIELDS. On a version change in either direction
 * it asks DbUtils for ALTER statements for each field group and runs each one. The static field
 * stays null until getInstance has run, so callers call getInstance before they touch it.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurementResult;
import com.raltatia.datacollection.measurements.base.HumidityMeasurementResult;
import com.raltatia.datacollection.measurements.base.LightMeasurementResult;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.NetworkCapabilitiesMeasurementResult;
import com.raltatia.datacollection.measurements.base.OrientationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.base.PermissionMeasurementResult;
import com.raltatia.datacollection.measurements.base.SingleCellScanMeasurementResult;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurementResult;
import com.raltatia.datacollection.measurements.base.SystemStatusMeasurementResult;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.datacollection.measurements.udptest.CoreUdpMeasurement;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The measurement database: "cell_scan" holds one row per scanned cell, "composite_measurements"
 * one row per composite measurement. Columns come from the results' DbField enums.
 */
public class MeasurementDatabase implements Database {

    /**
     * Both static fields are set only by getInstance.
     */
    public static MeasurementDatabase instance;
    public static SQLiteDatabase database;

    /**
     * The columns of "composite_measurements", besides _id and name.
     */
    public static final List<DbField[]> COMPOSITE_FIELDS = Arrays.<DbField[]>asList(
            SemiVariable.SaveableField.values(),
            TimeMeasurementResult.SaveableField.values(),
            LocationMeasurementResult.SaveableField.values(),
            CurrentWifiMeasurementResult.SaveableField.values(),
            SubscriptionMeasurementResult.SaveableField.values(),
            PermissionMeasurementResult.SaveableField.values(),
            NetworkCapabilitiesMeasurementResult.SaveableField.values(),
            WifiConnectedMeasurementResult.SaveableField.values(),
            WifiOnOffMeasurementResult.SaveableField.values(),
            SystemStatusMeasurementResult.SaveableField.values(),
            OrientationMeasurementResult.SaveableField.values(),
            HumidityMeasurementResult.HumidityDbField.values(),
            LightMeasurementResult.LightSaveableField.values(),
            TemperatureMeasurementResult.TemperatureDbField.values(),
            PublicIpMeasurement.Field.values(),
            SpeedMeasurementResult.Field.values(),
            CoreUdpMeasurement.Field.values());

    public static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Used for both tables; SQLiteOpenHelper compares it with the version stored in the file
         * to choose onCreate, onUpgrade or onDowngrade.
         */
        private static final int DATABASE_VERSION = 71000000;
        private static final String DATABASE_NAME = "measurements";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id autoincrements here and in composite_measurements; CoreMeasurement's range
            // delete and newest-first query rely on that column.
            DbUtils.execSqlQuietly(db, "create table cell_scan (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DbUtils.buildColumnDefinitions(SingleCellScanMeasurementResult.SaveableField.values()) + " )");
            // Each group adds a comma and its definitions, so the result reads "_id ...,name
            // TEXT," followed by the SemiVariable columns, then the time columns, and so on.
            StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT");
            for (DbField[] fields : COMPOSITE_FIELDS) {
                columns.append(",").append(DbUtils.buildColumnDefinitions(fields));
            }
            DbUtils.execSqlQuietly(db, "create table composite_measurements (" + columns + " )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // newVersion is passed first, then oldVersion, and the same order is used for both
            // tables; cell_scan is altered first, then composite_measurements one group at a time.
            for (String sql : DbUtils.getAlterTableStatements(newVersion, oldVersion, "cell_scan",
                    SingleCellScanMeasurementResult.SaveableField.values())) {
                DbUtils.execSqlQuietly(db, sql);
            }
            for (DbField[] fields : COMPOSITE_FIELDS) {
                for (String sql : DbUtils.getAlterTableStatements(newVersion, oldVersion, "composite_measurements", fields)) {
                    DbUtils.execSqlQuietly(db, sql);
                }
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Reuses the upgrade path, so a file with a higher stored version is altered to match
            // the field enums instead of failing in SQLiteOpenHelper's default downgrade handling.
            onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * Opens the database on first use; later calls return the same instance.
     */
    public static synchronized MeasurementDatabase getInstance() {
        // Synchronized, so concurrent first calls create one instance and open one handle.
        if (instance == null) {
            instance = new MeasurementDatabase();
        }
        // The handle is checked apart from the instance and needs RaltaTiaNdcSdk.context to be set
        // before the first call.
        if (database == null) {
            database = new DatabaseHelper(RaltaTiaNdcSdk.context).getWritableDatabase();
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Every instance returns the same static handle.
        return database;
    }
}
