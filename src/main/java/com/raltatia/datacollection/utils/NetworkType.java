/*
 * Holds a network's type and subtype as plain ints, with -1 when there is none.
 */
package com.raltatia.datacollection.utils;

/**
 * The ConnectivityManager type and subtype of a network; -1 for both when there is none.
 */
public class NetworkType {

    public final int type;
    public final int subtype;

    public NetworkType(int type, int subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    @Override
    public String toString() {
        // Text form for logs, showing both raw numbers.
        return "NetworkType{type=" + type + ", subtype=" + subtype + '}';
    }
}
