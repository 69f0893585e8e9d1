/*
 * Takes one snapshot of every cell the telephony service reports and wraps each CellInfo in a
 * SingleCellScanMeasurementResult tagged with an operator code. It hands the whole list to every
 * registered listener and, when the instruction asks for it, inserts each result as a row of the
 * "cell_scan" table. The telephony manager, the result list and the listener set are static fields
 * shared by all instances. Listeners always get the list before any saving, and notifyFinished
 * runs before the rows are inserted.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.ScanMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class CellScanMeasurement extends AbstractFinishListenable implements
        ScanMeasurement {

    /**
     * Reassigned from the SDK context on every perform, so it has no value until the first call.
     */
    public static TelephonyManager telephonyManager;

    /**
     * Each perform assigns a new list rather than clearing this one, so a listener that keeps its
     * reference still holds that earlier scan.
     */
    public static List<Saveable> cellScans;

    /**
     * The copy-on-write set ignores duplicate registrations. It also lets listeners be added or
     * removed during notification, because the loop in perform walks a snapshot.
     */
    public final static Set<OnMeasurementListener> listeners = new CopyOnWriteArraySet<OnMeasurementListener>();

    @Expose
    public static void addListener(OnMeasurementListener listener) {
        listeners.add(listener);
    }

    @Expose
    public static void removeListener(OnMeasurementListener listener) {
        listeners.remove(listener);
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CELL_SCAN;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        telephonyManager = (TelephonyManager) RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SERVICE);

        String networkOperator = telephonyManager.getNetworkOperator();
        String simOperator = telephonyManager.getSimOperator();
        // getNetworkOperator gives the MCC+MNC code, which is empty when the device is not
        // registered. For example, "" has length 0 < 4, so the SIM operator code is used instead.
        if (networkOperator.length() < 4) {
            networkOperator = simOperator;
        }

        // ensure the list is thread safe
        cellScans = new CopyOnWriteArrayList<Saveable>();

        if (PermissionsManager.SingletonHolder.INSTANCE.hasLocationPermission()) {
            // A SecurityException from getAllCellInfo stops the loop. Results already added stay
            // in the list, and the method still notifies and saves them.
            try {
                List<CellInfo> cellInfos;

                if (PermissionsManager.SingletonHolder.INSTANCE.hasLocationPermission()) {
                    if (telephonyManager != null) {
                        cellInfos = telephonyManager.getAllCellInfo();

                        // A null return leaves the list empty, but listeners are still called with
                        // it.
                        if (cellInfos != null) {
                            for (CellInfo info : cellInfos) {
                                SingleCellScanMeasurementResult cellMeasurement = new SingleCellScanMeasurementResult(
                                        instruction, info, networkOperator);
                                cellScans.add(cellMeasurement);
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
            }
        }

        // notify all listeners of new measurement results
        for (OnMeasurementListener listener : listeners) {
            listener.onMeasurementResults(cellScans);
        }

        if (instruction.shouldSave) {
            MeasurementDatabase.getInstance();
            notifyFinished();
            // save to DB
            for (Saveable cellScan : cellScans) {
                // Each result fills its own fresh ContentValues, giving one row per cell.
                ContentValues values = cellScan.fillContentValues(new ContentValues());
                MeasurementDatabase.database.insert("cell_scan", null, values);
            }
        }
    }

}
