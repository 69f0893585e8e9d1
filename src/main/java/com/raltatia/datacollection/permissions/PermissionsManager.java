/*
 * Every permission query goes through isGranted. isGranted asks the Evaluator for the
 * PackageManager result code for this process's pid and uid and compares it to PERMISSION_GRANTED.
 * Without an SDK context the Evaluator gives null, so each check then answers false instead of
 * throwing.
 */
package com.raltatia.datacollection.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Process;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * Answers whether the app holds the permissions the measurements need.
 */
public class PermissionsManager {

    public static final class SingletonHolder {
        public static final PermissionsManager INSTANCE = new PermissionsManager();
    }

    public final Evaluator evaluator = new Evaluator();

    /**
     * Coarse or fine location.
     */
    public boolean hasLocationPermission() {
        // Either grant is enough, and the || skips the fine check once coarse is granted.
        return isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) || hasFineLocationPermission();
    }

    public boolean hasFineLocationPermission() {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean hasWifiStatePermission() {
        return isGranted(Manifest.permission.ACCESS_WIFI_STATE);
    }

    public boolean hasNetworkStatePermission() {
        return isGranted(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public boolean hasReadPhoneStatePermission() {
        return isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    public final boolean isGranted(String permission) {
        Integer result = evaluator.getPermission(permission);
        // The null test comes first because unboxing a null Integer in the comparison would throw
        // NullPointerException.
        return result != null && result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Gives the PackageManager code for a permission (0 granted, -1 denied), or null without a
     * context.
     */
    public static class Evaluator {
        public Integer getPermission(String permission) {
            if (RaltaTiaNdcSdk.context == null) {
                return null;
            }
            // This process's own pid and uid are passed, so the answer is about the app itself.
            return RaltaTiaNdcSdk.context.checkPermission(permission, Process.myPid(), Process.myUid());
        }
    }
}
