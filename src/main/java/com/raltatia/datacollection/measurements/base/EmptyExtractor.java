/*
 * Implements FiveGFieldExtractor with no lookups: extractFrom ignores its input, both getters give
 * null, and the description is the empty string, the same text describe(null, null) builds.
 */
package com.raltatia.datacollection.measurements.base;

import android.telephony.ServiceState;

/**
 * Finds nothing: the choice when no vendor field is present.
 */
public class EmptyExtractor implements FiveGFieldExtractor {

    @Override
    public void extractFrom(ServiceState serviceState) {
    }

    @Override
    public String getStringRepresentation() {
        return "";
    }

    @Override
    public Integer getNrStatus() {
        return null;
    }

    @Override
    public Integer getNrBearer() {
        return null;
    }
}
