/*
 * Records whether the Wi-Fi radio is enabled, using WifiManager, in one immediate step, so
 * getTimeRequired returns 0. retrieveResult notifies listeners and returns the result.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class WifiOnOffMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public WifiOnOffMeasurementResult result;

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
        WifiManager wifi = (WifiManager) RaltaTiaNdcSdk.context.getSystemService(Context.WIFI_SERVICE);
        result = new WifiOnOffMeasurementResult();
        // Reports only whether Wi-Fi is switched on, not whether it is connected;
        // WifiConnectedMeasurement records the active network type.
        boolean wifiEnabled = wifi.isWifiEnabled();
        result.setWifiEnabled(wifiEnabled);
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        return result;
    }
}
