/*
 * Finds which active SIM subscription belongs to a given TelephonyManager, and lists one
 * TelephonyManager per distinct SIM, overriding the DefaultTelephonyUtils versions. Both lookups
 * need the read-phone-state permission from the PermissionsManager and a SubscriptionManager;
 * without either, they return null or only the default manager. Below Android Q, SIMs are matched
 * by SIM serial number or subscriber ID. From Q on, isSameSimCard compares the SIM and network
 * fields each manager reports instead.
 */
package com.raltatia.datacollection.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.DeviceApi;
import com.raltatia.datacollection.permissions.PermissionsManager;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionTelephonyUtils extends DefaultTelephonyUtils {
    public final PermissionsManager permissionsManager;
    public final DeviceApi deviceApi;

    public SubscriptionTelephonyUtils(PermissionsManager permissionsManager, DeviceApi deviceApi) {
        this.permissionsManager = permissionsManager;
        this.deviceApi = deviceApi;
    }

    /**
     * Returns the active subscription whose SIM matches the given manager, or null when the
     * manager, permission, SubscriptionManager or subscription list is missing, or when no entry
     * matches. The first match in list order wins.
     */
    @Override
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public SubscriptionInfo getSubscriptionInfo(Context context, TelephonyManager telephonyManager) {
        if (telephonyManager == null) {
            return null;
        }

        if (!permissionsManager.hasReadPhoneStatePermission()) {
            return null;
        }

        SubscriptionManager subscriptionManager = getSubscriptionManager(context);
        if (subscriptionManager == null) {
            return null;
        }

        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if (subscriptionInfoList == null) {
            return null;
        }

        for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
            // From Q on, a manager is created for each subscription ID and compared field by field
            // with the given one; a null entry is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                TelephonyManager subscriptionTelephonyManager =
                    subscriptionInfo != null
                        ? telephonyManager.createForSubscriptionId(subscriptionInfo.getSubscriptionId())
                        : null;
                if (subscriptionTelephonyManager != null && isSameSimCard(telephonyManager, subscriptionTelephonyManager)) {
                    return subscriptionInfo;
                }
            } else {
                // Below Q, the given manager's SIM serial number is compared with each
                // subscription's ICCID; a null serial matches nothing.
                String simNumber = telephonyManager.getSimSerialNumber();
                if (simNumber != null && simNumber.equals(subscriptionInfo.getIccId())) {
                    return subscriptionInfo;
                }
            }
        }

        return null;
    }

    /**
     * The default manager always comes first in the list, so callers get at least that manager
     * whenever the system service exists. Every early return keeps the list as built so far.
     */
    @Override
    @SuppressLint("MissingPermission")
    public List<TelephonyManager> getTelephonyManagers(Context context) {
        TelephonyManager originalTelephonyManager =
            getTelephonyManager(context);

        if (originalTelephonyManager == null) {
            return new ArrayList<>();
        }

        List<TelephonyManager> telephonyManagersList = new ArrayList<>();
        telephonyManagersList.add(originalTelephonyManager);

        if (!permissionsManager.hasReadPhoneStatePermission()) {
            return telephonyManagersList;
        }

        // Below Q, a missing or empty subscriber ID stops the search, so originalSubscriberId is
        // never null when it is compared in the loop further down.
        String originalSubscriberId = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String originalSubscriber = originalTelephonyManager.getSubscriberId();
            if (originalSubscriber != null && !originalSubscriber.isEmpty()) {
                originalSubscriberId = originalSubscriber;
            } else {
                return telephonyManagersList;
            }
        }

        SubscriptionManager subscriptionManager = getSubscriptionManager(context);
        if (subscriptionManager == null) {
            return telephonyManagersList;
        }

        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if (subscriptionInfoList == null || subscriptionInfoList.isEmpty()) {
            return telephonyManagersList;
        }

        // Each subscription gets its own manager. One whose SIM equals the default manager's is
        // left out, because the default is already in the list.
        for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
            TelephonyManager subscriptionTelephonyManager =
                subscriptionInfo != null
                    ? originalTelephonyManager.createForSubscriptionId(subscriptionInfo.getSubscriptionId())
                    : null;

            if (subscriptionTelephonyManager == null) {
                continue;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (!originalSubscriberId.equals(subscriptionTelephonyManager.getSubscriberId())) {
                    telephonyManagersList.add(subscriptionTelephonyManager);
                }
            } else {
                if (!isSameSimCard(originalTelephonyManager, subscriptionTelephonyManager)) {
                    telephonyManagersList.add(subscriptionTelephonyManager);
                }
            }
        }

        return telephonyManagersList;
    }

    // Compares SIM and network state of both managers, as identifiers are not readable from API 29 on
    @SuppressLint("MissingPermission")
    public boolean isSameSimCard(TelephonyManager tm1, TelephonyManager tm2) {
        if (!tm1.getSimCountryIso().equals(tm2.getSimCountryIso())) {
            return false;
        }
        if (!tm1.getSimOperator().equals(tm2.getSimOperator())) {
            return false;
        }
        if (!tm1.getSimOperatorName().equals(tm2.getSimOperatorName())) {
            return false;
        }
        if (tm1.getSimState() != tm2.getSimState()) {
            return false;
        }
        if (tm1.getDataNetworkType() != tm2.getDataNetworkType()) {
            return false;
        }
        if (tm1.getDataState() != tm2.getDataState()) {
            return false;
        }
        if (!tm1.getNetworkCountryIso().equals(tm2.getNetworkCountryIso())) {
            return false;
        }
        if (!tm1.getNetworkOperator().equals(tm2.getNetworkOperator())) {
            return false;
        }
        if (tm1.getNetworkType() != tm2.getNetworkType()) {
            return false;
        }
        if (tm1.getVoiceNetworkType() != tm2.getVoiceNetworkType()) {
            return false;
        }
        return true;
    }

    @Override
    public SubscriptionManager getSubscriptionManager(Context context) {
        return (SubscriptionManager)context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }
}
