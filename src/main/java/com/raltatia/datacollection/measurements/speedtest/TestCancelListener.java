/*
 * Single no-argument callback for when a test is cancelled.
 */
package com.raltatia.datacollection.measurements.speedtest;

public interface TestCancelListener {
    void onCancel();
}
