package com.raltatia.datacollection.measurements.templates;

/**
 * A measurement whose results go to its listeners and its own table, not through retrieveResult().
 */
public interface ScanMeasurement extends Measurement {
}
