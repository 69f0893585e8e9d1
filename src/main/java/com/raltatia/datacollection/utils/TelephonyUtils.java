/*
 * Abstracts how the telephony and subscription services are obtained for a context.
 * getTelephonyManagers can return several managers. Subscription info is looked up through a
 * TelephonyManager the caller already holds.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

public interface TelephonyUtils {

    TelephonyManager getTelephonyManager(Context context);

    SubscriptionInfo getSubscriptionInfo(Context context, TelephonyManager telephonyManager);

    List<TelephonyManager> getTelephonyManagers(Context context);

    SubscriptionManager getSubscriptionManager(Context context);
}
