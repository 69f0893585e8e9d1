/*
 * Pairs a traffic reading with the time it was taken, so two readings can be compared over a known
 * interval.
 */
package com.raltatia.datacollection.utils;

/**
 * Traffic counts with the time they were read.
 */
public class TrafficStatsTimed {

    public final TrafficStats stats;
    public final long timestamp;

    public TrafficStatsTimed(TrafficStats stats, long timestamp) {
        this.stats = stats;
        this.timestamp = timestamp;
    }
}
