/*
 * Single no-argument callback; VideoMeasurement.perform calls it after the video test returns.
 */
package com.raltatia.datacollection.measurements.speedtest;

public interface TestCompletionListener {
    void onComplete();
}
