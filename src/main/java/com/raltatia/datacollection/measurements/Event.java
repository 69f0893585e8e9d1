/*
 * Immutable record of one logged event, holding a name, key-value extras and the elapsed
 * milliseconds; Extra values are untyped Objects.
 */
package com.raltatia.datacollection.measurements;

/**
 * One entry of a test's event log: a name, its extras and the time since the test started.
 */
public class Event {

    public final String name;
    /**
     * The array reference is final, but its elements can still be replaced.
     */
    public final Extra[] extras;
    public final long elapsedMs;

    public Event(String name, Extra[] extras, long elapsedMs) {
        this.name = name;
        this.extras = extras;
        this.elapsedMs = elapsedMs;
    }

    public static class Extra {
        public final String key;
        public final Object value;

        public Extra(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
