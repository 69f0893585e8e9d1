package com.raltatia.datacollection.measurements.base;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Both flags start false and are AtomicBoolean, so threads can read and set them without locking.
 */
public class LocationSettings {
    public AtomicBoolean balancePowerEnabled = new AtomicBoolean(false);
    public AtomicBoolean locationEnabled = new AtomicBoolean(false);

    @Override
    public String toString() {
        return "LocationSettings{" +
                "mBalancePowerEnabled=" + balancePowerEnabled +
                ", mLocationEnabled=" + locationEnabled + '}';
    }
}
