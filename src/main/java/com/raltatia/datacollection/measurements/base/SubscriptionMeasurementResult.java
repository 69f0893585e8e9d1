/*
 * Reads how many subscriptions are active, the MCC and MNC of each active one, and details of one
 * subscription chosen by TelephonyUtils, then writes them out as ContentValues columns. The
 * constructor calls loadSubscriptions first. On API 22 and later it then fetches subscriptionInfo
 * and copies its id into subscriptionId. fillContentValues walks SaveableField in declaration
 * order and switches on each constant's ordinal, so every case number is tied to one enum
 * position. getEvent always reports ScheduleManager.Event.EMPTY.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.TelephonyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Measurement result holding info about the active subscriptions and
 * the current subscription.
 */
public class SubscriptionMeasurementResult implements Saveable {

    /**
     * Stays 0 when there is no SubscriptionManager or READ_PHONE_STATE is not granted, because
     * loadSubscriptions returns before setting it.
     */
    public int activeCount;
    /**
     * JSON array text of MCC and MNC joined as integers; for example, mcc 310 and mnc 260 give the
     * entry "310260". Null when loadSubscriptions built no entries.
     */
    public String mccMncList;
    /**
     * Boxed so that null can mean no subscription info; fillContentValues checks for null before
     * comparing it with the default ids.
     */
    public Integer subscriptionId;
    /**
     * Null below API 22 or when TelephonyUtils returns no info; cases 7 to 11 then write null.
     */
    public SubscriptionInfo subscriptionInfo;

    public SubscriptionMeasurementResult(TelephonyUtils telUtils, TelephonyManager manager) {
        Context context = RaltaTiaNdcSdk.context;
        SubscriptionManager subscriptionManager = telUtils.getSubscriptionManager(context);
        loadSubscriptions(subscriptionManager);

        // SubscriptionInfo and its id exist only from API 22 (LOLLIPOP_MR1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            subscriptionInfo = telUtils.getSubscriptionInfo(context, manager);
            if (subscriptionInfo != null) {
                subscriptionId = subscriptionInfo.getSubscriptionId();
            }
        }
    }

    /**
     * The static SubscriptionManager default-id getters used in cases 3 to 6 need API 24 (N).
     */
    public static boolean supportsDefaultSubscriptionQueries() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    public ContentValues fillContentValues(ContentValues cv) {
        // Each column name comes from the enum constant, and the value comes from the case that
        // matches its ordinal, so moving a constant moves its value to another column.
        for (SubscriptionMeasurementResult.SaveableField field : SubscriptionMeasurementResult.SaveableField.values()) {
            String name = field.getName();
            switch (field.ordinal()) {
                case 0:
                    DbUtils.putValue(cv, name, activeCount);
                    break;
                case 1:
                    // An empty string is written instead of null when no MCC/MNC list was built.
                    DbUtils.putValue(cv, name, mccMncList == null ? "" : mccMncList);
                    break;
                case 2:
                    DbUtils.putValue(cv, name, subscriptionId);
                    break;
                case 3:
                    // Writes Boolean null when the API is below 24 or the id is unknown. Otherwise
                    // it writes whether the ids match; for example, subscriptionId 2 against
                    // default id 2 gives true. Cases 4 to 6 do the same for voice, data and SMS.
                    DbUtils.putValue(cv, name, supportsDefaultSubscriptionQueries() && subscriptionId != null ? SubscriptionManager.getDefaultSubscriptionId() == subscriptionId.intValue() : null);
                    break;
                case 4:
                    DbUtils.putValue(cv, name, supportsDefaultSubscriptionQueries() && subscriptionId != null ? SubscriptionManager.getDefaultVoiceSubscriptionId() == subscriptionId.intValue() : null);
                    break;
                case 5:
                    DbUtils.putValue(cv, name, supportsDefaultSubscriptionQueries() && subscriptionId != null ? SubscriptionManager.getDefaultDataSubscriptionId() == subscriptionId.intValue() : null);
                    break;
                case 6:
                    DbUtils.putValue(cv, name, supportsDefaultSubscriptionQueries() && subscriptionId != null ? SubscriptionManager.getDefaultSmsSubscriptionId() == subscriptionId.intValue() : null);
                    break;
                case 7:
                    DbUtils.putValue(cv, name, subscriptionInfo == null ? null : subscriptionInfo.getDataRoaming());
                    break;
                case 8:
                    DbUtils.putValue(cv, name, subscriptionInfo == null ? null : subscriptionInfo.getCarrierName());
                    break;
                case 9:
                    DbUtils.putValue(cv, name, subscriptionInfo == null ? null : subscriptionInfo.getDisplayName());
                    break;
                case 10:
                    // The two ints are joined with "" into text; for example, mcc 262 and mnc 1
                    // give "2621".
                    DbUtils.putValue(cv, name, subscriptionInfo == null ? null : subscriptionInfo.getMcc() + "" + subscriptionInfo.getMnc());
                    break;
                case 11:
                    DbUtils.putValue(cv, name, subscriptionInfo == null ? null : subscriptionInfo.getSimSlotIndex());
                    break;
                default:
                    // Any constant past the twelve handled cases gets a null column value.
                    DbUtils.putValue(cv, name, null);
            }
        }

        return cv;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @SuppressLint({"MissingPermission"})
    public final void loadSubscriptions(SubscriptionManager subManager) {
        if (subManager == null) {
            return;
        }
        // Without READ_PHONE_STATE the method returns before querying, so activeCount stays 0 and
        // mccMncList stays null.
        if (!PermissionsManager.SingletonHolder.INSTANCE.hasReadPhoneStatePermission()) {
            return;
        }

        activeCount = subManager.getActiveSubscriptionInfoCount();
        List<SubscriptionInfo> subscriptions = subManager.getActiveSubscriptionInfoList();
        // The count is already stored when the list comes back null, so a nonzero count can sit
        // next to a null list.
        if (subscriptions == null) {
            return;
        }

        ArrayList mccMncList = new ArrayList();
        Iterator<SubscriptionInfo> iterator = subscriptions.iterator();
        while (iterator.hasNext()) {
            SubscriptionInfo info = iterator.next();
            mccMncList.add(info.getMcc() + "" + info.getMnc());
        }

        // An empty list leaves the field null, and fillContentValues then writes "".
        if (mccMncList.size() > 0) {
            this.mccMncList = (new JSONArray(mccMncList)).toString();
        }

    }

    /**
     * The declaration order must match cases 0 to 11 in fillContentValues. Each constant carries
     * its column type and the version value that getVersionAdded returns.
     */
    public enum SaveableField implements DbField {
        SB_ACTIVE_COUNT(3000000, Integer.class),
        SB_MCCMNC_LIST(3000000, JSONObject.class),
        SB_ID(3021000, Integer.class),
        SB_IS_DEFAULT_SIM(3021000, Boolean.class),
        SB_IS_VOICE_SIM(3021000, Boolean.class),
        SB_IS_DATA_SIM(3021000, Boolean.class),
        SB_IS_SMS_SIM(3021000, Boolean.class),
        SB_DATA_ROAMING(3021000, Integer.class),
        SB_CARRIER_NAME(3021000, String.class),
        SB_DISPLAY_NAME(3021000, String.class),
        SB_NETWORK_ID(3021000, String.class),
        SB_SLOT_INDEX(3021000, Integer.class);

        public final Class type;
        public final int version;

        private SaveableField(int version, Class type) {
            this.version = version;
            this.type = type;
        }

        @Override
        public String getName() {
            return this.name();
        }

        @Override
        public Class getType() {
            return this.type;
        }

        @Override
        public int getVersionAdded() {
            return this.version;
        }
    }
}
