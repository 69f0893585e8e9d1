/*
 * Polls a NetworkDetector on a background thread about every 250 ms and calls the listener, on
 * that thread, whenever the network type or subtype differs from the last value seen. The first
 * reading only sets the baseline and is not reported. start() makes a new thread only when no
 * live, uninterrupted one exists; stop() interrupts it, and the loop then ends at its next sleep
 * or interrupt check.
 */
package com.raltatia.datacollection.utils;

/**
 * Checks the network continuously and reports when it has changed.
 */
public class ContinuousNetworkDetector {

    public Thread thread;
    public NetworkDetector networkDetector;
    public OnNetworkChangedListener listener;

    public ContinuousNetworkDetector(NetworkDetector networkDetector, OnNetworkChangedListener listener) {
        this.networkDetector = networkDetector;
        this.listener = listener;
    }

    /**
     * A change means either type or subtype differs; for example, the same type with a different
     * subtype counts as a change.
     */
    public static boolean hasNetworkChanged(ContinuousNetworkDetector continuousNetworkDetector, NetworkType currentNetworkType, NetworkType newNetworkType) {

        return (currentNetworkType.type != newNetworkType.type)
                || (currentNetworkType.subtype != newNetworkType.subtype);
    }

    /**
     * Starts the thread
     *
     * @return true if created and started
     */
    public boolean start() {

        // A thread that has died, for instance after a detector exception, is replaced. So is a
        // live one that has been interrupted but has not yet exited.
        if (thread == null || !thread.isAlive() || thread.isInterrupted()) {

            thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    try {

                        // Constantly ask for network
                        NetworkType currentNetworkType = networkDetector.detectNetworkType();

                        boolean forever = true;

                        while (forever) {

                            // The reading is taken before the sleep, so the value that is compared
                            // and reported can be up to 250 ms old.
                            NetworkType newNetworkType = networkDetector.detectNetworkType();

                            Thread.sleep(250);

                            // This check handles an interrupt that arrives outside sleep; one that
                            // arrives during sleep throws InterruptedException instead, which also
                            // ends the loop.
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }

                            if (ContinuousNetworkDetector.hasNetworkChanged(ContinuousNetworkDetector.this, currentNetworkType, newNetworkType)) {

                                currentNetworkType = newNetworkType;

                                // Runs on the detector thread, so the listener must handle the
                                // threading of its own work.
                                listener.onNetworkChanged(currentNetworkType);
                            }
                        }

                    } catch (InterruptedException er) {
                        // Interrupting the thread stops the detection
                    } catch (Exception er) {
                        // The detection stops on any failure
                    }


                }
            });

            thread.setName("CONTINUOUS_NETWORK_DETECTOR_THREAD");
            thread.start();

            return true;
        }

        return false;
    }

    /**
     * Interrupts the thread
     *
     * @return true if interrupts successful
     */
    public boolean stop() {

        // Returns true once the interrupt has been requested; the thread may still be running
        // briefly after this returns.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            return true;
        }
        return false;
    }
}
