/*
 * All behaviour comes from VendorFiveGExtractor; this class only passes it a status name and a
 * bearer name, in that order.
 */
package com.raltatia.datacollection.measurements.base;

/**
 * Reads the NR status from ServiceState's "getNrState" and the bearer from its "getNrBearerStatus".
 */
public class FiveGSamsungExtractor extends VendorFiveGExtractor {

    public FiveGSamsungExtractor() {
        super("getNrState", "getNrBearerStatus");
    }
}
