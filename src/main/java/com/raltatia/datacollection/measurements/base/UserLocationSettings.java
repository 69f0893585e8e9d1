/*
 * Holds three location-setting flags as AtomicBoolean, all starting false, so threads can read and
 * set them without locking; toString prints all three.
 */
package com.raltatia.datacollection.measurements.base;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserLocationSettings {

    public AtomicBoolean locationEnabled = new AtomicBoolean(false);
    public AtomicBoolean gpsUsable = new AtomicBoolean(false);
    public AtomicBoolean networkUsable = new AtomicBoolean(false);

    @Override
    public String toString() {
        return "LocationSettings{" +
                ", mLocationEnabled=" + locationEnabled +
                ", mIsGpsUsable=" + gpsUsable +
                ", mIsNetworkUsable=" + networkUsable +
                '}';
    }

}
