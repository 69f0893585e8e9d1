/*
 * Only a static AtomicBoolean. RoutineManager writes it as routines are added or removed, and any
 * thread can read it without locking.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * While set, each location check without a recent location raises LACKS_RECENT_LOCATION.
 */
public class LacksLocationMonitor implements ContinuousMonitor {

    public static final AtomicBoolean lacksLocation = new AtomicBoolean(false);
}
