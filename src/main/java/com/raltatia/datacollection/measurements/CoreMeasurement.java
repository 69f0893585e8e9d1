/*
 * perform starts a thread that runs measure and then notifyFinished, so listeners fire only after
 * results has been replaced. measure runs the cell scan, Wi-Fi and permission measurements once,
 * then builds one GenericMeasurementResult per TelephonyManager. The static save is also used by
 * CoreSpeedMeasurement. save and the HasDbTable methods all reach the table through
 * MeasurementDatabase's static database field, which getInstance opens on first use.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.DeviceApi;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.CellScanMeasurement;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurement;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurementResult;
import com.raltatia.datacollection.measurements.base.PermissionMeasurement;
import com.raltatia.datacollection.measurements.base.PermissionMeasurementResult;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.SubscriptionTelephonyUtils;
import com.raltatia.datacollection.utils.TelephonyUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The base composite measurement: a cell scan, then one result per SIM holding its subscription,
 * the current Wi-Fi and the permissions. It runs on its own thread, and the finish listeners hear
 * when the results are in. With a saving instruction the scan writes its "cell_scan" rows and each
 * result one "composite_measurements" row, the table the sending code reads through this class.
 */
public class CoreMeasurement extends AbstractFinishListenable implements SingleMeasurement, HasRequiredListeners, HasDbTable {

    /**
     * By SIM index.
     */
    public transient volatile Map<Integer, GenericMeasurementResult> results = new LinkedHashMap<>();

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CORE;
    }

    @Override
    public int getTimeRequired() {
        return 1000;
    }

    @Override
    public Set<ContinuousMonitor> getRequiredListeners() {
        // A fresh empty set: this measurement needs no continuous monitors running.
        return new HashSet<>();
    }

    @Override
    public void perform(final MeasurementInstruction instruction) {
        // perform returns at once and the work runs on a new thread named CORE-MEASUREMENT, so
        // callers must wait for the finish listeners before they read results.
        new Thread(new Runnable() {
            @Override
            public void run() {
                measure(instruction);
                notifyFinished();
            }
        }, "CORE-MEASUREMENT").start();
    }

    public void measure(MeasurementInstruction instruction) {
        // The scan result is not kept here. The three base measurements run once, before the
        // per-SIM loop, so every SIM shares one Wi-Fi result and one permission result.
        new CellScanMeasurement().perform(instruction);
        CurrentWifiMeasurement wifi = new CurrentWifiMeasurement();
        wifi.perform(instruction);
        PermissionMeasurement permissions = new PermissionMeasurement();
        permissions.perform(instruction);

        TelephonyUtils telephonyUtils = new SubscriptionTelephonyUtils(PermissionsManager.SingletonHolder.INSTANCE, new DeviceApi());
        // One manager per subscription; with none, the loop does nothing and results becomes an
        // empty map.
        List<TelephonyManager> managers = telephonyUtils.getTelephonyManagers(RaltaTiaNdcSdk.context);
        // Filled locally and assigned to the volatile field in one step, so readers never see a
        // half-filled map.
        Map<Integer, GenericMeasurementResult> measured = new LinkedHashMap<>();
        // Keys are list positions, not subscription ids: a dual-SIM device gives keys 0 and 1 in
        // that order.
        for (int i = 0; i < managers.size(); i++) {
            GenericMeasurementResult result = new GenericMeasurementResult();
            result.name = instruction.name;
            result.subResults.put(SubscriptionMeasurementResult.class,
                    new SubscriptionMeasurementResult(telephonyUtils, managers.get(i)));
            result.subResults.put(CurrentWifiMeasurementResult.class, wifi.retrieveResult());
            result.subResults.put(PermissionMeasurementResult.class, permissions.retrieveResult());
            measured.put(i, result);
            // Each SIM is saved as its own row, so two SIMs give two rows with the same name and
            // the same Wi-Fi and permission columns.
            if (instruction.shouldSave) {
                save(instruction.name, result);
            }
        }
        results = measured;
    }

    public Map<Integer, GenericMeasurementResult> getResults() {
        return results;
    }

    /**
     * @return the first SIM's result, or null before the results are in
     */
    @Override
    public Saveable retrieveResult() {
        // LinkedHashMap keeps insertion order, so the first value is SIM index 0.
        return results.isEmpty() ? null : results.values().iterator().next();
    }

    /**
     * Writes one "composite_measurements" row, with the device and app columns and the time.
     */
    public static void save(String name, Saveable result) {
        // Starts from the device and app columns that SemiVariable fills, then adds the time and
        // the name; the result's own columns are added last, by fillContentValues.
        ContentValues values = SemiVariable.putContentValues(new ContentValues());
        values.put(TimeMeasurementResult.SaveableField.TIME.getName(), System.currentTimeMillis());
        values.put("name", name);
        // Called so that the static database handle is open before it is used on the next line.
        MeasurementDatabase.getInstance();
        MeasurementDatabase.database.insert("composite_measurements", null, result.fillContentValues(values));
    }

    @Override
    public Database getDatabase() {
        return MeasurementDatabase.getInstance();
    }

    @Override
    public void deleteRange(int rowIdStartInclusive, int rowIdEndInclusive) {
        MeasurementDatabase.getInstance();
        // Both bounds are inclusive: deleteRange(1, 3) removes rows 1, 2 and 3. The ids are passed
        // as bound arguments.
        MeasurementDatabase.database.delete("composite_measurements", "_id >= ? AND _id <= ?",
                new String[]{String.valueOf(rowIdStartInclusive), String.valueOf(rowIdEndInclusive)});
        // VACUUM rebuilds the database file to give back the freed pages; it runs after every
        // range delete.
        DbUtils.execSqlQuietly(MeasurementDatabase.database, "vacuum;");
    }

    @Override
    public Cursor queryLatest() {
        MeasurementDatabase.getInstance();
        // Newest rows first, at most 1000; the caller owns the returned cursor and must close it.
        return MeasurementDatabase.database.rawQuery("select * from composite_measurements order by _id desc limit 1000", null);
    }

    @Override
    public String getTableName() {
        return "composite_measurements";
    }
}
