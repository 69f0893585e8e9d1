/*
 * Listens for telephony service-state changes on its own HandlerThread and reports them to an
 * optional listener. start creates the thread and then posts to it the creation and registration
 * of a PhoneStateListenerImpl. Each callback reaches the subclass's onNewServiceState, which
 * builds an InternalServiceState and passes it to updateState. updateState sends the first state
 * after start to onServiceStateDetected, and later states to onServiceStateChanged only when they
 * differ from lastState. stop unregisters on the same thread and then ends it.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.logutil.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ServiceStateDetector {

    public TelephonyManager telephonyManager;
    public ServiceStateDetectorListener listener;
    public HandlerThread handlerThread;
    public Handler handler;
    public final TelephonyUtils telephonyUtils;
    public PhoneStateListener phoneStateListener;
    /**
     * Holds the last state reported to the listener, which updateState compares by value.
     */
    public InternalServiceState lastState;
    /**
     * Starts true so the first state after start goes to onServiceStateDetected.
     */
    public AtomicBoolean initialState = new AtomicBoolean(true);

    public ServiceStateDetector(TelephonyUtils telephonyUtils) {
        this(telephonyUtils, null);
    }

    public ServiceStateDetector(TelephonyUtils telephonyUtils, ServiceStateDetectorListener serviceStateDetectorListener) {
        this.telephonyUtils = telephonyUtils;
        this.listener = serviceStateDetectorListener;
    }

    public void stop() {
        // Captures the manager so the posted task unregisters from the manager that was
        // registered, even if start later replaces the field.
        final TelephonyManager localTelManager = this.telephonyManager;
        // Posting is skipped when start never ran or the thread has already ended.
        if (handler != null && handlerThread.isAlive()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    localTelManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            });
        }

        // quitSafely runs the unregister posted above before the thread ends.
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    public void start(Context context) {
        LogUtils.buildMessage("start() called with: context = [", context, "]");
        // Resets the flag so that after a restart the first state is reported as detected, not as
        // changed.
        initialState.set(true);
        this.telephonyManager = telephonyUtils.getTelephonyManager(context);

        handlerThread = new HandlerThread("network-state-detector");
        handlerThread.start();
        // The Handler is bound to the new thread's looper, so posted work runs there rather than
        // on the caller's thread.
        handler = new Handler(handlerThread.getLooper());
        final TelephonyManager localTelManager = this.telephonyManager;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // the listener is created on the handler thread so its callbacks arrive on that looper
                phoneStateListener = new PhoneStateListenerImpl(ServiceStateDetector.this);
                localTelManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
            }
        });
    }

    public abstract void onNewServiceState(ServiceState serviceState);

    public void updateState(InternalServiceState state) {

        // getAndSet clears the flag atomically, so only one call after each start takes this
        // branch.
        if (initialState.getAndSet(false)) {
            lastState = state;
            if (listener != null) {
                listener.onServiceStateDetected(state);
            }
        } else if (!lastState.equals(state)) {
            lastState = state;
            if (listener != null) {
                listener.onServiceStateChanged(state);
            }
        }
    }

    public static class PhoneStateListenerImpl extends PhoneStateListener {

        public ServiceStateDetector detector;

        public PhoneStateListenerImpl(ServiceStateDetector detector) {
            this.detector = detector;
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            // Hands every callback to the detector's abstract handler, after the base
            // implementation has run.
            detector.onNewServiceState(serviceState);
        }
    }
}
