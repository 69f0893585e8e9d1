/*
 * Holds a per-resource updated flag that several threads can set and read.
 */
package connection;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Locks handed to each Operation; a lock is flagged as updated when the resource it guards changed.
 */
public class ResourceLocks {
    public static class Lock {
        /**
         * AtomicBoolean lets threads set and test the flag without a lock. The field and its
         * accessor return the same object.
         */
        public final AtomicBoolean updated = new AtomicBoolean(false);

        public AtomicBoolean updated() {
            return updated;
        }
    }
}
