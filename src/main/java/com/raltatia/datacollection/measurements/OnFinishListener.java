/*
 * The no-argument callback through which a listener hears that something has finished.
 */
package com.raltatia.datacollection.measurements;

public interface OnFinishListener {

    void onFinish();
}
