/*
 * Two stateless checks on a TimeFixedLocation: freshness, measured in elapsed real time, and
 * accuracy within a limit.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.SystemClock;

public class LocationUtils {

    /**
     * A fix is recent when it is at most maxAge milliseconds old, in elapsed real time. A fix
     * with time 0 (none saved yet) or from the future is not.
     */
    public static boolean isRecent(TimeFixedLocation location, long maxAge) {
        if (location == null || location.elapsedRealtimeMillis <= 0) {
            return false;
        }
        // Example: now 100000, fix at 40000 and maxAge 60000 give an age of 60000, which counts as
        // recent because the bound is inclusive.
        long age = SystemClock.elapsedRealtime() - location.elapsedRealtimeMillis;
        return age >= 0 && age <= maxAge;
    }

    /**
     * A fix is valid when its accuracy is known and at most threshold metres.
     */
    public static boolean isLocationValid(TimeFixedLocation location, float threshold) {
        // Example with a threshold of 50: accuracy 30 passes, 80 fails, and 0 also fails.
        return location != null && location.accuracy > 0 && location.accuracy <= threshold;
    }
}
