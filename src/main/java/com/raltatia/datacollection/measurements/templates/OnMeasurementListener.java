/*
 * Receives, as one list, the Saveable results a measurement produced.
 */
package com.raltatia.datacollection.measurements.templates;

import java.util.List;

public interface OnMeasurementListener {

    void onMeasurementResults(List<Saveable> results);
}
