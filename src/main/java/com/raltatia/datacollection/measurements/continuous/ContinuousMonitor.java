package com.raltatia.datacollection.measurements.continuous;

/**
 * A monitor that must be running while a measurement needs it.
 */
public interface ContinuousMonitor {
}
