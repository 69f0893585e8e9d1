package com.raltatia.datacollection.measurements.base;

import android.telephony.ServiceState;

/**
 * Reads the NR status from ServiceState's "mNrStatus" and the bearer from its "mNrBearer".
 */
public class FiveGLGExtractor implements FiveGFieldExtractor {

    public Integer nrStatus;
    public Integer nrBearer;

    @Override
    public void extractFrom(ServiceState serviceState) {
        nrStatus = FiveGFieldExtractor.readInteger(serviceState, "mNrStatus");
        nrBearer = FiveGFieldExtractor.readInteger(serviceState, "mNrBearer");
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
