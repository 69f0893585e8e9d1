// Stand-in for Play services' Status: g is the status code (0 success, 6 resolution required).
package com.google.android.gms.common.api;

public final class Status {
    public final int g;

    public Status(int statusCode) {
        this.g = statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + g + '}';
    }
}
