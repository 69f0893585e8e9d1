/*
 * Base for vendor-specific NR readers. A subclass passes the names of two ServiceState members,
 * and extractFrom reads both as integers through FiveGFieldExtractor.readInteger. The getters and
 * getStringRepresentation then report what the last extractFrom stored.
 */
package com.raltatia.datacollection.measurements.base;

import android.telephony.ServiceState;

/**
 * Reads the NR status and bearer from the ServiceState members a vendor names them by.
 */
public abstract class VendorFiveGExtractor implements FiveGFieldExtractor {

    public final String statusName;
    public final String bearerName;
    /**
     * Both stay null until the first extractFrom and are replaced on each later call.
     */
    public Integer nrStatus;
    public Integer nrBearer;

    protected VendorFiveGExtractor(String statusName, String bearerName) {
        this.statusName = statusName;
        this.bearerName = bearerName;
    }

    @Override
    public void extractFrom(ServiceState serviceState) {
        nrStatus = FiveGFieldExtractor.readInteger(serviceState, statusName);
        nrBearer = FiveGFieldExtractor.readInteger(serviceState, bearerName);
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
