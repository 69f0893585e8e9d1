/*
 * Turns each telephony ServiceState into an InternalServiceState that holds only the getState
 * value, leaving the NR fields null, and passes it to the detector's change filter.
 */
package com.raltatia.datacollection.utils;

import android.telephony.ServiceState;

import app.logutil.LogUtils;

public class ServiceStateProvider extends ServiceStateDetector {

    public ServiceStateProvider(TelephonyUtils telephonyUtils) {
        super(telephonyUtils, null);
    }

    public ServiceStateProvider(TelephonyUtils telephonyUtils,
                                ServiceStateDetectorListener serviceStateDetectorListener) {
        super(telephonyUtils, serviceStateDetectorListener);
    }

    @Override
    public void onNewServiceState(ServiceState serviceState) {
        final int state = serviceState.getState();
        // With nrStatus and nrBearer null, equality, and therefore change reporting, depends on
        // the state value alone.
        InternalServiceState newState = new InternalServiceState(state);
        LogUtils.newBuilder("onNewServiceState() called with: serviceState = [").append(serviceState.toString()).append("]").toString();
        updateState(newState);
    }
}
