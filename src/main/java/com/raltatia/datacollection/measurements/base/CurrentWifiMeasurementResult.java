/*
 * Holds one Wi-Fi snapshot and flattens it into ContentValues, with one key per SaveableField
 * constant. fillContentValues walks the constants and reads each value from the object it belongs
 * to: the connection info, the DHCP info or the matched scan result. It then passes the value to
 * DbUtils.putValue. The value stays null when its source object is missing, when the device API
 * level is too low, or when the case assigns nothing. Each constant also exposes its name, a Java
 * type and a version number through the DbField interface.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

public class CurrentWifiMeasurementResult implements Saveable {

    /**
     * All three are filled by CurrentWifiMeasurement.perform, and any of them may be null. Every
     * read below checks for null first.
     */
    public WifiInfo wifiInfo;
    public DhcpInfo dhcpInfo;
    public ScanResult scanResult;

    /**
     * name() is used as the key, so renaming a constant changes the key its value is stored under.
     * Adding a constant means adding a matching case to fillContentValues, or it falls to the
     * default branch and is stored as null.
     */
    public static enum SaveableField implements DbField {

        WF_BSSID(3000000, String.class),
        WF_FREQ(3000000, Integer.class),
        WF_SSID(3000000, String.class),
        WF_HIDDEN_SSID(3000000, Boolean.class),
        WF_LINK_SPD(3000000, Integer.class),
        WF_RSSI(3000000, Integer.class),
        WF_MAC_ADDRESS(3000000, String.class),
        WF_IP(3000000, Integer.class),
        WF_SUPPLICANT_STATE(3000000, String.class),
        DHCP_DNS1(3000000, Integer.class),
        DHCP_DNS2(3000000, Integer.class),
        DHCP_GATEWAY(3000000, Integer.class),
        DHCP_IP(3000000, Integer.class),
        DHCP_LEASE_DUR(3000000, Integer.class),
        DHCP_NETMASK(3000000, Integer.class),
        DHCP_SERVER_ADDR(3000000, Integer.class),
        WF_CAPABILITIES(3000000, String.class),
        WF_CENTER_FQ_0(3000000, Integer.class),
        WF_CENTER_FQ_1(3000000, Integer.class),
        WF_CHANNEL_WD(3000000, Integer.class),
        WF_FQ(3000000, Integer.class),
        WF_80211MC(3000000, Boolean.class),
        WF_PASSPOINT(3000000, Boolean.class),
        WF_LEVEL(3000000, Integer.class),
        WF_OPERATOR_NAME(3000000, String.class),
        WF_VENUE_NAME(3000000, String.class),
        /**
         * WF_SCAN_AGE is the only constant whose version number (3020000) differs from the rest
         * (3000000).
         */
        WF_SCAN_AGE(3020000, Long.class);

        public final int version;
        public final Class type;

        SaveableField(int version, Class type) {
            this.version = version;
            this.type = type;
        }

        public String getName() {
            return name();
        }

        public int getVersionAdded() {
            return version;
        }

        public Class getType() {
            return type;
        }

    }

    @Override
    public ContentValues fillContentValues(ContentValues values) {
        // values() returns the constants in declaration order, so keys are put in that order. Each
        // constant is visited once.
        for (SaveableField field : SaveableField.values()) {
            String name = field.getName();
            // Reset for every constant, so a value from the previous iteration can never carry
            // over to the next key.
            Object value = null;

            switch (field) {
                case WF_HIDDEN_SSID:
                    if (wifiInfo != null) {
                        value = wifiInfo.getHiddenSSID();
                    }
                    break;
                case WF_SSID:
                    if (wifiInfo != null) {
                        value = wifiInfo.getSSID();

                        // strip the surrounding quotes from the SSID
                        if (value != null) {
                            String tempName = (String) value;
                            // Only a value that starts and ends with a quote is changed. For
                            // example, the 9-character "\"HomeNet\"" gives substring(1, 8) =
                            // HomeNet. An empty string is skipped by the length check, and an
                            // unquoted name is kept as is.
                            if (tempName.length() != 0 && tempName.substring(0, 1).equals("\"")
                                    && tempName.substring(tempName.length() - 1, tempName.length())
                                    .equals("\"")) {

                                tempName = tempName.substring(1, tempName.length() - 1);
                                value = tempName;
                            }
                        }
                    }
                    break;
                case WF_BSSID:
                    if (wifiInfo != null) {
                        value = wifiInfo.getBSSID();
                    }
                    break;
                case WF_FREQ:
                    // WifiInfo.getFrequency exists only from API 21 (LOLLIPOP). On older devices
                    // WF_FREQ stays null.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (wifiInfo != null) {
                            value = wifiInfo.getFrequency();
                        }
                    }
                    break;
                case WF_LINK_SPD:
                    if (wifiInfo != null) {
                        value = wifiInfo.getLinkSpeed();
                    }
                    break;
                case WF_RSSI:
                    if (wifiInfo != null) {
                        value = wifiInfo.getRssi();
                    }
                    break;
                case WF_MAC_ADDRESS:
                    if (wifiInfo != null) {
                        value = wifiInfo.getMacAddress();
                    }
                    break;
                case WF_IP:
                    if (wifiInfo != null) {
                        // Stored as the raw int the API returns, not as a dotted address string.
                        // The DHCP fields below are raw ints in the same way.
                        value = wifiInfo.getIpAddress();
                    }
                    break;
                case DHCP_DNS1:
                    if (dhcpInfo != null) {
                        value = dhcpInfo.dns1;
                    }
                    break;
                case DHCP_DNS2:
                    if (dhcpInfo != null) {
                        value = dhcpInfo.dns2;
                    }
                    break;
                case DHCP_GATEWAY:
                    if (dhcpInfo != null) {
                        value = dhcpInfo.gateway;
                    }
                    break;
                case DHCP_IP:
                    if (dhcpInfo != null) {
                        value = dhcpInfo.ipAddress;
                    }
                    break;
                case DHCP_LEASE_DUR:
                    if (dhcpInfo != null) {
                        value = dhcpInfo.leaseDuration;
                    }
                    break;
                case DHCP_NETMASK:
                    if (dhcpInfo != null) {
                        value = dhcpInfo.netmask;
                    }
                    break;
                case DHCP_SERVER_ADDR:
                    if (dhcpInfo != null) {
                        value = dhcpInfo.serverAddress;
                    }
                    break;
                case WF_CAPABILITIES:
                    if (scanResult != null) {
                        value = scanResult.capabilities;
                    }
                    break;
                case WF_CENTER_FQ_0:
                    // A value greater than LOLLIPOP_MR1 means API 23 or later. That is where
                    // centerFreq0, centerFreq1, is80211mcResponder, isPasspointNetwork,
                    // operatorFriendlyName and venueName are available. On earlier devices these
                    // columns stay null.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (scanResult != null) {
                            value = scanResult.centerFreq0;
                        }
                    }
                    break;
                case WF_CENTER_FQ_1:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (scanResult != null) {
                            value = scanResult.centerFreq1;
                        }
                    }
                    break;
                case WF_CHANNEL_WD:
                    break;
                // WF_FQ comes from the matched scan result, while WF_FREQ above comes from the
                // connection info. Either can be null independently of the other.
                case WF_FQ:
                    if (scanResult != null) {
                        value = scanResult.frequency;
                    }
                    break;
                case WF_80211MC:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (scanResult != null) {
                            value = scanResult.is80211mcResponder();
                        }
                    }
                    break;
                case WF_PASSPOINT:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (scanResult != null) {
                            value = scanResult.isPasspointNetwork();
                        }
                    }
                    break;
                case WF_LEVEL:
                    // WF_LEVEL is the scan-time signal level of the matched access point. WF_RSSI
                    // is read from the live connection info.
                    if (scanResult != null) {
                        value = scanResult.level;
                    }
                    break;
                case WF_OPERATOR_NAME:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (scanResult != null) {
                            value = scanResult.operatorFriendlyName;
                        }
                    }
                    break;
                case WF_VENUE_NAME:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (scanResult != null) {
                            value = scanResult.venueName;
                        }
                    }
                    break;
                case WF_SCAN_AGE:
                    break;
                case WF_SUPPLICANT_STATE:
                    if (wifiInfo != null) {
                        // The SupplicantState object is passed to DbUtils.putValue as is.
                        value = wifiInfo.getSupplicantState();
                    }
                    break;
                default:
                    break;
            }

            // Every constant reaches this call, including those whose value is null.
            DbUtils.putValue(values, name, value);
        }

        return values;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }
}
