/*
 * Adds the same device and app columns to any row: host package name and version code, the SDK
 * version string, device manufacturer and model, and the Android API level. The values are read
 * fresh on every call, and RaltaTiaNdcSdk.context must be set before the first call.
 */
package com.raltatia.datacollection.measurements.invariable;

import android.content.ContentValues;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.Utils;

/**
 * The device and app columns every stored row carries.
 */
public class SemiVariable {

    public static ContentValues putContentValues(ContentValues contentValues) {
        DbUtils.putValue(contentValues, SaveableField.PACKAGE_NAME.getName(), RaltaTiaNdcSdk.context.getPackageName());
        DbUtils.putValue(contentValues, SaveableField.APP_VRS_CODE.getName(), Utils.getVersionCode(RaltaTiaNdcSdk.context));
        DbUtils.putValue(contentValues, SaveableField.DC_VRS_CODE.getName(), Exceptions.SDK_VERSION);
        DbUtils.putValue(contentValues, SaveableField.DEVICE_MANUFACTURER.getName(), Build.MANUFACTURER);
        DbUtils.putValue(contentValues, SaveableField.DEVICE_MODEL.getName(), Build.MODEL);
        // OS_VERSION stores Build.VERSION.SDK_INT, the integer API level, not the release name.
        // The ContentValues returned by the last putValue goes back to the caller.
        return DbUtils.putValue(contentValues, SaveableField.OS_VERSION.getName(), Build.VERSION.SDK_INT);
    }

    /**
     * Values are put by each constant's name(), so the order of the putValue calls above need not
     * follow this enum.
     */
    public enum SaveableField implements DbField {
        PACKAGE_NAME(String.class),
        APP_VRS_CODE(Integer.class),
        DC_VRS_CODE(String.class),
        DEVICE_MANUFACTURER(String.class),
        DEVICE_MODEL(String.class),
        OS_VERSION(Integer.class);

        public final Class type;

        SaveableField(Class type) {
            this.type = type;
        }

        @Override public String getName() { return name(); }
        @Override public Class getType() { return type; }
        @Override public int getVersionAdded() { return 3000000; }
    }
}
