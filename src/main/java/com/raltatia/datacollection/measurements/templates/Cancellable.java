package com.raltatia.datacollection.measurements.templates;

/**
 * Marks a measurement that can be cancelled while it runs.
 */
public interface Cancellable {
}
