/*
 * The contract for location sources: listeners register and deregister, and callers can poll the
 * last fix and whether location is switched on.
 */
package com.raltatia.datacollection.measurements.base;

/**
 * A source of location fixes, pushed to its listeners.
 */
public interface LocationDataStore {

    void addListener(LocationDataStoreListener listener);

    void removeListener(LocationDataStoreListener listener);

    /**
     * @return the last fix, or null if there is none
     */
    TimeFixedLocation getLocation();

    boolean isLocationEnabled();
}
