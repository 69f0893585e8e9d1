/*
 * Takes a one-shot snapshot of the power state (device idle, power save) and of whether this app's
 * process runs in the foreground. perform fills a SystemStatusMeasurementResult right away, which
 * is why getTimeRequired returns 0. retrieveResult notifies listeners and then hands back that
 * result.
 */
package com.raltatia.datacollection.measurements.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.List;

public class SystemStatusMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public SystemStatusMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.SYSTEM_STATUS;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // With no PowerManager, perform returns before creating a result, so retrieveResult
        // returns whatever result held before: null on a first run.
        PowerManager powerManager = (PowerManager) RaltaTiaNdcSdk.context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }

        result = new SystemStatusMeasurementResult();
        boolean isDeviceIdleMode;
        // isDeviceIdleMode exists only from API 23 (M); older devices report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isDeviceIdleMode = powerManager.isDeviceIdleMode();
        } else {
            isDeviceIdleMode = false;
        }
        boolean isPowerSaveMode = false;
        // isPowerSaveMode exists from API 21 (LOLLIPOP); older devices keep false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isPowerSaveMode = powerManager.isPowerSaveMode();
        }
        result.deviceIdleMode = isDeviceIdleMode;
        result.powerSaveMode = isPowerSaveMode;

        // check whether the app is in the foreground

        boolean isAppInForeground = false;
        ActivityManager activityManager = (ActivityManager) RaltaTiaNdcSdk.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes  =
                null;
        if (activityManager != null) {
            processes = activityManager.getRunningAppProcesses();
        }
        if (processes != null) {
            final String packageName = RaltaTiaNdcSdk.context.getPackageName();
            // Only a process whose name equals the package name and whose importance is
            // IMPORTANCE_FOREGROUND counts. The first match ends the loop.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && process.processName.equals(packageName)) {
                        isAppInForeground = true;
                        break;
                }
            }
        }
        result.appInForeground = isAppInForeground;
    }

    @Override
    public Saveable retrieveResult() {
        // Listeners are notified before the result is returned, even when it is null.
        notifyFinished();
        return result;
    }
}
