/*
 * The callback through which a location store hands each fix to a registered listener.
 */
package com.raltatia.datacollection.measurements.base;

public interface LocationDataStoreListener {

    void onLocationReceived(TimeFixedLocation location);
}
