/*
 * Turns each ServiceState into an InternalServiceState that also carries a 5G NR status and
 * bearer, read by several extractors. Every extractor parses the same ServiceState, and the one
 * with the longest string representation supplies the NR values. Those values then take part in
 * change detection.
 */
package com.raltatia.datacollection.utils;

import android.telephony.ServiceState;

import com.raltatia.datacollection.measurements.base.EmptyExtractor;
import com.raltatia.datacollection.measurements.base.FiveGFieldExtractor;
import com.raltatia.datacollection.measurements.base.FiveGLGExtractor;
import com.raltatia.datacollection.measurements.base.FiveGSamsungExtractor;

import app.logutil.LogUtils;

import java.util.Arrays;
import java.util.List;

public class ServiceStateProvider5g extends ServiceStateDetector {

    /**
     * Order decides ties: a later extractor wins only with a strictly longer string, so
     * EmptyExtractor, first in the list, is kept unless another one produces more text.
     */
    public List<FiveGFieldExtractor> extractors = Arrays.asList(new EmptyExtractor(),
            new FiveGSamsungExtractor(), new FiveGLGExtractor());

    public ServiceStateProvider5g(TelephonyUtils telephonyUtils) {
        super(telephonyUtils, null);
    }

    public ServiceStateProvider5g(TelephonyUtils telephonyUtils,
                                  ServiceStateDetectorListener serviceStateDetectorListener) {
        super(telephonyUtils, serviceStateDetectorListener);
    }

    @Override
    public void onNewServiceState(ServiceState serviceState) {
        String mostGeneralStringRepresentation = "";
        FiveGFieldExtractor finalExtractor = null;
        for (FiveGFieldExtractor extractor : extractors) {
            extractor.extractFrom(serviceState);
            String info = extractor.getStringRepresentation();
            // The first extractor is always taken, so finalExtractor is non-null after the loop.
            // For example, lengths 0, 12 and 12 select the second extractor.
            if (finalExtractor == null ||
                    info.length() > mostGeneralStringRepresentation.length()) {
                mostGeneralStringRepresentation = info;
                finalExtractor = extractor;
            }
        }
        final int state = serviceState.getState();
        Integer nrStatus = finalExtractor.getNrStatus();
        Integer nrBearer = finalExtractor.getNrBearer();
        // A change in NR status or bearer alone, with the same state, still counts as a new state
        // in updateState.
        InternalServiceState newState = new InternalServiceState(state, nrStatus, nrBearer);
        LogUtils.newBuilder("onNewServiceState() called with: serviceState = [").append(serviceState.toString()).append("]").toString();
        updateState(newState);
    }
}
