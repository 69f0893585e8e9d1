/*
 * Static volatile flags only. RoutineManager writes enabled when routines change, and other
 * threads read the flags without locking.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;

/**
 * While enabled, the first recent location raises HAS_RECENT_LOCATION once; triggered latches it.
 */
public class HasLocationMonitor implements ContinuousMonitor {

    public static volatile boolean enabled;
    public static volatile boolean triggered;
}
