/*
 * Value object for a telephony service state plus an optional 5G NR status and bearer. It is
 * compared by value, so ServiceStateDetector.updateState can tell whether a new reading differs
 * from the last one. The nullable Integer fields stay null when the one-argument constructor is
 * used.
 */
package com.raltatia.datacollection.utils;

import app.logutil.LogUtils;

public class InternalServiceState {

    public int state;
    public Integer nrStatus;
    public Integer nrBearer;

    public InternalServiceState(int state) {
        this.state = state;
    }

    public InternalServiceState(int state, Integer nrStatus, Integer nrBearer) {
        this.state = state;
        this.nrStatus = nrStatus;
        this.nrBearer = nrBearer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || InternalServiceState.class != o.getClass()) return false;

        InternalServiceState that = (InternalServiceState) o;

        if (state != that.state) return false;
        // Comparison that allows nulls: two nulls count as equal, and a null against a value does
        // not.
        if (nrStatus != null ? !nrStatus.equals(that.nrStatus) : that.nrStatus != null)
            return false;
        return nrBearer != null ? nrBearer.equals(that.nrBearer) : that.nrBearer == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals uses, with the usual 31 multiplier and null
        // counting as 0, so equal objects hash the same.
        int result = state;
        result = 31 * result + (nrStatus != null ? nrStatus.hashCode() : 0);
        result = 31 * result + (nrBearer != null ? nrBearer.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return LogUtils.appendObjectChar(LogUtils.newBuilder("InternalServiceState{state=").append(state).append(", nrStatus=").append(nrStatus).append(", nrBearer="), nrBearer, '}');
    }
}
