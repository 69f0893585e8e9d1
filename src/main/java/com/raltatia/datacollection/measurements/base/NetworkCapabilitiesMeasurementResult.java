/*
 * Holds one yes/no value per network capability or transport and writes each one to its own
 * database column. fillContentValues pairs the boolean fields with the SaveableField constants
 * purely by position, and the constant names serve as the column names. The two lists must
 * therefore keep the same order and length.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * The capability and transport flags of the active network, one column each. Flags the API level
 * cannot read stay false.
 */
public class NetworkCapabilitiesMeasurementResult implements Saveable {

    /**
     * The order of these declarations does not matter; only the order in the values array does.
     */
    public boolean cbs, dun, eims, fota, ia, ims;
    public boolean internet, mms, notMetered, notRestricted, notVpn, rcs;
    public boolean supl, trusted, wifiP2p, xcap, transportBluetooth, transportCellular;
    public boolean transportEthernet, transportVpn, transportWifi, captivePortal, validated, transportWifiAware;
    public boolean transportLowpan, foreground, notCongested, notRoaming, notSuspended;

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // In SaveableField order.
        boolean[] values = {
                cbs, dun, eims, fota, ia, ims,
                internet, mms, notMetered, notRestricted, notVpn, rcs,
                supl, trusted, wifiP2p, xcap, transportBluetooth, transportCellular,
                transportEthernet, transportVpn, transportWifi, captivePortal, validated, transportWifiAware,
                transportLowpan, foreground, notCongested, notRoaming, notSuspended
        };
        // Enum values() returns the constants in declaration order, which lines them up with the
        // array. A constant added without a matching array entry throws
        // ArrayIndexOutOfBoundsException, and an extra array entry is never written.
        SaveableField[] fields = SaveableField.values();
        for (int i = 0; i < fields.length; i++) {
            // Example: index 0 writes cbs under NC_CBS, and index 28 writes notSuspended under
            // NC_NOT_SUSPENDED.
            DbUtils.putValue(contentValues, fields[i].getName(), values[i]);
        }
        return contentValues;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Each column definition takes its name from the constant, has the Boolean type, and reports
     * its version through getVersionAdded.
     */
    public enum SaveableField implements DbField {
        NC_CBS(3000000, Boolean.class),
        NC_DUN(3000000, Boolean.class),
        NC_EIMS(3000000, Boolean.class),
        NC_FOTA(3000000, Boolean.class),
        NC_IA(3000000, Boolean.class),
        NC_IMS(3000000, Boolean.class),
        NC_INTERNET(3000000, Boolean.class),
        NC_MMS(3000000, Boolean.class),
        NC_NOT_METERED(3000000, Boolean.class),
        NC_NOT_RESTRICTED(3000000, Boolean.class),
        NC_NOT_VPN(3000000, Boolean.class),
        NC_RCS(3000000, Boolean.class),
        NC_SUPL(3000000, Boolean.class),
        NC_TRUSTED(3000000, Boolean.class),
        NC_WIFI_P2P(3000000, Boolean.class),
        NC_XCAP(3000000, Boolean.class),
        NC_TRANSPORT_BLUETOOTH(3000000, Boolean.class),
        NC_TRANSPORT_CELLULAR(3000000, Boolean.class),
        NC_TRANSPORT_ETHERNET(3000000, Boolean.class),
        NC_TRANSPORT_VPN(3000000, Boolean.class),
        NC_TRANSPORT_WIFI(3000000, Boolean.class),
        NC_CAPTIVE_PORTAL(3000000, Boolean.class),
        NC_VALIDATED(3000000, Boolean.class),
        /**
         * The last six constants carry 3020000 as their version added, instead of 3000000.
         */
        NC_TRANSPORT_WIFI_AWARE(3020000, Boolean.class),
        NC_TRANSPORT_LOWPAN(3020000, Boolean.class),
        NC_FOREGROUND(3020000, Boolean.class),
        NC_NOT_CONGESTED(3020000, Boolean.class),
        NC_NOT_ROAMING(3020000, Boolean.class),
        NC_NOT_SUSPENDED(3020000, Boolean.class);

        public final int version;
        public final Class type;

        SaveableField(int version, Class type) {
            this.version = version;
            this.type = type;
        }

        @Override public String getName() { return name(); }
        @Override public Class getType() { return type; }
        @Override public int getVersionAdded() { return version; }
    }
}
