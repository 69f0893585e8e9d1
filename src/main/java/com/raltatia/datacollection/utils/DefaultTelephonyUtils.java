/*
 * Supplies the default TelephonyManager from the system service and offers no subscription
 * support, since both subscription getters return null. getTelephonyManagers wraps that single
 * manager in a list.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultTelephonyUtils implements TelephonyUtils {

    @Override
    public TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public SubscriptionInfo getSubscriptionInfo(Context context, TelephonyManager tm) {
        return null;
    }

    @Override
    public List<TelephonyManager> getTelephonyManagers(Context context) {
        // The list is empty, not null, when the system service returns no manager.
        List<TelephonyManager> result = new ArrayList<>();
        TelephonyManager mainTelephonyManager = getTelephonyManager(context);
        if (mainTelephonyManager != null) {
            result.add(mainTelephonyManager);
        }
        return result;
    }

    @Override
    public SubscriptionManager getSubscriptionManager(Context context) {
        return null;
    }
}
