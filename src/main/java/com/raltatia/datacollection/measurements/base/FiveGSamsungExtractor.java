package com.raltatia.datacollection.measurements.base;

import android.telephony.ServiceState;

/**
 * Reads the NR status from ServiceState's "getNrState" and the bearer from its "getNrBearerStatus".
 */
public class FiveGSamsungExtractor implements FiveGFieldExtractor {

    public Integer nrStatus;
    public Integer nrBearer;

    @Override
    public void extractFrom(ServiceState serviceState) {
        nrStatus = FiveGFieldExtractor.readInteger(serviceState, "getNrState");
        nrBearer = FiveGFieldExtractor.readInteger(serviceState, "getNrBearerStatus");
    }

    @Override
    public String getStringRepresentation() {
        return FiveGFieldExtractor.describe(nrStatus, nrBearer);
    }

    @Override
    public Integer getNrStatus() {
        return nrStatus;
    }

    @Override
    public Integer getNrBearer() {
        return nrBearer;
    }
}
