/*
 * All behaviour comes from VendorFiveGExtractor; this class only passes it a status name and a
 * bearer name, in that order.
 */
package com.raltatia.datacollection.measurements.base;

/**
 * Reads the NR status from ServiceState's "mNrStatus" and the bearer from its "mNrBearer".
 */
public class FiveGLGExtractor extends VendorFiveGExtractor {

    public FiveGLGExtractor() {
        super("mNrStatus", "mNrBearer");
    }
}
