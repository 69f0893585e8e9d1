/*
 * Holds only a static flag and a lazily created instance. RoutineManager turns enabled on whenever
 * HasLocationMonitor or LacksLocationMonitor is on.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;

/**
 * While enabled, each location measurement checks for a recent location when it ends.
 */
public class CheckHasLocationMonitor implements ContinuousMonitor {

    public static final class InstanceHolder {
        public static final CheckHasLocationMonitor INSTANCE = new CheckHasLocationMonitor();
    }

    public static volatile boolean enabled;
}
