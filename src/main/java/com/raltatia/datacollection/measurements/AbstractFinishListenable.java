/*
 * Stores finish listeners and calls each one's onFinish in order when a subclass calls
 * notifyFinished.
 */
package com.raltatia.datacollection.measurements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the finish listeners. A copy-on-write list lets a listener remove itself while it is
 * being notified.
 */
public abstract class AbstractFinishListenable implements FinishListenable {

    /**
     * Transient, so it is null after deserialization; every method therefore checks for null, and
     * add creates the list again.
     */
    public transient List<OnFinishListener> onFinishListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addOnFinishListener(OnFinishListener listener) {
        if (onFinishListeners == null) {
            onFinishListeners = new CopyOnWriteArrayList<>();
        }
        onFinishListeners.add(listener);
    }

    @Override
    public void removeOnFinishListener(OnFinishListener listener) {
        if (onFinishListeners != null) {
            onFinishListeners.remove(listener);
        }
    }

    /**
     * Runs the listeners on the caller's thread; a listener added during notification is not
     * called in that pass, because the iterator works on a snapshot.
     */
    public void notifyFinished() {
        if (onFinishListeners == null) {
            return;
        }
        for (OnFinishListener listener : onFinishListeners) {
            listener.onFinish();
        }
    }
}
