/*
 * A single shared instance, registered on the application context, turns four system broadcasts
 * into schedule events and passes them to RoutineService.trigger on the receiving thread.
 * wifiConnected and callState remember the last values seen, so only transitions become events.
 * register and unregister are synchronized and do nothing when repeated, and a register after
 * unregister registers again.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Registered at run time while collection runs (the screen broadcasts reach no manifest
 * receiver): raises SCREEN_ON and SCREEN_OFF, WIFI_CONNECTED and WIFI_DISCONNECTED when the Wi-Fi
 * connection changes, and CALL_ENDED when the phone goes idle after ringing or a call.
 */
public class DeviceStateReceiver extends BroadcastReceiver {

    public static final class InstanceHolder {
        public static final DeviceStateReceiver instance = new DeviceStateReceiver();
    }

    /**
     * The application context it is registered on; null while unregistered.
     */
    public Context registeredContext;
    /**
     * Starts false and is set from the sticky broadcast delivered on registration, so the first
     * real change is compared with the state at start.
     */
    public boolean wifiConnected;
    /**
     * Starts idle so that the first IDLE broadcast after registration raises nothing.
     */
    public String callState = TelephonyManager.EXTRA_STATE_IDLE;

    public static DeviceStateReceiver getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void register(Context context) {
        if (registeredContext != null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Registers on the application context so the registration does not depend on the caller's
        // lifetime; unregister uses the same stored context.
        registeredContext = context.getApplicationContext();
        registeredContext.registerReceiver(this, filter);
    }

    public synchronized void unregister() {
        if (registeredContext != null) {
            registeredContext.unregisterReceiver(this);
            registeredContext = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ScheduleManager.Event event = null;
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            event = ScheduleManager.Event.SCREEN_ON;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            event = ScheduleManager.Event.SCREEN_OFF;
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            boolean connected = info != null && info.isConnected();
            // The sticky broadcast heard on registration only tells the state at start, and the
            // steps of connecting repeat it: a change is the event.
            if (connected != wifiConnected && !isInitialStickyBroadcast()) {
                event = connected ? ScheduleManager.Event.WIFI_CONNECTED : ScheduleManager.Event.WIFI_DISCONNECTED;
            }
            wifiConnected = connected;
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Example: RINGING then IDLE (a missed call) and OFFHOOK then IDLE both raise
            // CALL_ENDED, while IDLE after IDLE raises nothing.
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)
                    && !TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
                event = ScheduleManager.Event.CALL_ENDED;
            }
            // A broadcast without a state leaves the remembered state as it was.
            if (state != null) {
                callState = state;
            }
        }
        if (event != null) {
            RoutineService.trigger(event, null);
        }
    }
}
