/*
 * Records the type of the active network from ConnectivityManager, or -1 when there is none. The
 * result is created at the start of perform, so retrieveResult returns a result object even when
 * perform exits early.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;

public class WifiConnectedMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public WifiConnectedMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.WIFI_ON_OFF;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }


    @Override
    public void perform(MeasurementInstruction instruction) {
        result = new WifiConnectedMeasurementResult();

        // On API 23 and later, a missing network-state permission ends perform with no network
        // type set. Below API 23 the check is skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && !PermissionsManager.SingletonHolder.INSTANCE.hasNetworkStatePermission()) {
            return;
        }
        NetworkInfo networkInfo = ((ConnectivityManager) RaltaTiaNdcSdk.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (networkInfo != null) {
            // Stores the ConnectivityManager TYPE_* constant, for example TYPE_WIFI (1) or
            // TYPE_MOBILE (0).
            result.setNetworkType(networkInfo.getType());
        } else {
            result.setNetworkType(-1);
        }
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        return result;
    }
}
