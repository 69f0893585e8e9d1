/*
 * CoreUdpMeasurement, for one, returns itself as its result.
 */
package com.raltatia.datacollection.measurements.templates;

/**
 * A measurement with one result, read after perform().
 */
public interface SingleMeasurement extends Measurement {

    Saveable retrieveResult();
}
