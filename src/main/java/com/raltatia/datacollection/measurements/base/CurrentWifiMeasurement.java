/*
 * Records the currently connected Wi-Fi network as one CurrentWifiMeasurementResult. The result
 * holds the connection info, the DHCP info and, when one is found, the matching access point from
 * the latest scan results. perform builds the result and retrieveResult hands it back, so perform
 * must run first. retrieveResult also signals the finish listeners.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;

import java.util.List;

public class CurrentWifiMeasurement extends AbstractFinishListenable implements
        SingleMeasurement {

    /**
     * A fresh, empty result replaces this on each perform. Its fields stay null when the Wi-Fi
     * service is missing or the permission is not held.
     */
    public CurrentWifiMeasurementResult measurementResult;

    @Override
    public void perform(MeasurementInstruction instruction) {
        // Stays null when the scan list is null, when no BSSID matches, or when getScanResults
        // throws a SecurityException.
        ScanResult connectedAccessPoint = null;

        WifiManager wifiManager = (WifiManager) RaltaTiaNdcSdk.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        measurementResult = new CurrentWifiMeasurementResult();

        if (wifiManager != null) {
            if (PermissionsManager.SingletonHolder.INSTANCE.hasWifiStatePermission()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String currentBSSID = wifiInfo.getBSSID();
                    try {
                        List<ScanResult> scanResults = wifiManager.getScanResults();

                        if(scanResults != null) {
                            // find the scan result of the access point we are connected to
                            for (ScanResult scanResult : scanResults) {
                                // The first scan result with the same BSSID wins. If getBSSID
                                // returned null, nothing matches.
                                if (scanResult.BSSID.equals(currentBSSID)) {
                                    connectedAccessPoint = scanResult;
                                    break;
                                }
                            }
                        }
                    } catch (SecurityException e) {
                    }
                }
                // The connection and DHCP info are stored even when the access-point lookup found
                // nothing.
                measurementResult.wifiInfo = wifiInfo;
                measurementResult.dhcpInfo = wifiManager.getDhcpInfo();
                measurementResult.scanResult = connectedAccessPoint;
            }
        }
    }

    @Override
    public Saveable retrieveResult() {
        // Returns null if perform has never run.
        notifyFinished();
        return measurementResult;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CURRENT_WIFI;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

}
