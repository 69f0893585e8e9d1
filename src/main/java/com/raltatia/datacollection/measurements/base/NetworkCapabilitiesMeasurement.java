package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;

/**
 * Reads the active network's capability and transport flags in a single synchronous call, so no
 * wait time is needed.
 */
public class NetworkCapabilitiesMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    /**
     * Starts as an empty result, so retrieveResult() never returns null.
     */
    public NetworkCapabilitiesMeasurementResult result = new NetworkCapabilitiesMeasurementResult();

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.NETWORK_CAPABILITIES;
    }

    @Override
    public void perform(final MeasurementInstruction instruction) {
        // getActiveNetwork() requires API 23. On older devices, and when the connectivity service,
        // the permission or the active network is missing, the previous result is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            ConnectivityManager connectivityManager = (ConnectivityManager) RaltaTiaNdcSdk.context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                PermissionsManager permissionsManager = PermissionsManager.SingletonHolder.INSTANCE;
                if (permissionsManager.hasNetworkStatePermission()) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        NetworkCapabilitiesMeasurementResult resultToSave = new NetworkCapabilitiesMeasurementResult();

                        // If there are no capabilities, the fresh default result still replaces
                        // the old one.
                        if (networkCapabilities != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                resultToSave.cbs = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CBS);
                                resultToSave.dun = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_DUN);
                                resultToSave.eims = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_EIMS);
                                resultToSave.fota = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOTA);
                                resultToSave.ia = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_IA);
                                resultToSave.ims = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_IMS);
                                resultToSave.internet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                                resultToSave.mms = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_MMS);
                                resultToSave.notMetered = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
                                resultToSave.notRestricted = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
                                resultToSave.notVpn = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
                                resultToSave.rcs = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_RCS);
                                resultToSave.supl = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_SUPL);
                                resultToSave.trusted = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
                                resultToSave.wifiP2p = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P);
                                resultToSave.xcap = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_XCAP);
                                resultToSave.transportBluetooth = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
                                resultToSave.transportCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                                resultToSave.transportEthernet = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                                resultToSave.transportVpn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                                resultToSave.transportWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                                resultToSave.captivePortal = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
                                resultToSave.validated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                            }
                            // Each later flag is read only on the API level that introduced its
                            // constant: 26 for Wi-Fi Aware, 27 for LoWPAN and 28 for the rest. On
                            // older levels these flags keep their defaults.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                resultToSave.transportWifiAware = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                resultToSave.transportLowpan = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                resultToSave.foreground = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND);
                                resultToSave.notCongested = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED);
                                resultToSave.notRoaming = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
                                resultToSave.notSuspended = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
                            }
                        }
                        result = resultToSave;
                    }
                }
            }
        }
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        return result;
    }
}
