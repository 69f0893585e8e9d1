/*
 * Holds a byte count and a packet count. The name matches android.net.TrafficStats, so code using
 * both must fully qualify one of them.
 */
package com.raltatia.datacollection.utils;

/**
 * A byte and packet count, e.g. from android.net.TrafficStats.
 */
public class TrafficStats {

    public final long bytes;
    public final long packets;

    public TrafficStats(long bytes, long packets) {
        this.bytes = bytes;
        this.packets = packets;
    }
}
