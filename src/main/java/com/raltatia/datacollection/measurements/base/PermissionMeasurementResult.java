package com.raltatia.datacollection.measurements.base;

import android.Manifest;
import android.content.ContentValues;
import android.os.Build;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * Writes one column per permission, using the code that the evaluator returns for that permission.
 */
public class PermissionMeasurementResult implements Saveable {
    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        for (SaveableField saveableField : SaveableField.values()) {
            String name = saveableField.getName();
            final PermissionsManager permissions = PermissionsManager.SingletonHolder.INSTANCE;
            Integer value = null;
            switch (saveableField) {
                case PM_ACCESS_COARSE_LOCATION:
                    value = permissions.evaluator.getPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                case PM_ACCESS_FINE_LOCATION:
                    value = permissions.evaluator.getPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
                // The background-location permission exists only from API 29 (Q). On earlier
                // devices the column is stored as null.
                case PM_ACCESS_BACKGROUND_LOCATION:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        value = PermissionsManager.SingletonHolder.INSTANCE.evaluator
                                .getPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    }
                    break;
                case PM_READ_PHONE_STATE:
                    value = permissions.evaluator.getPermission(Manifest.permission.READ_PHONE_STATE);
                    break;
            }
            DbUtils.putValue(contentValues, name, value);
        }
        return contentValues;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * The version is the SDK version in which each column was added. The background-location
     * column arrived later than the other three.
     */
    public enum SaveableField implements DbField {
        PM_ACCESS_COARSE_LOCATION(3015000, Integer.class),
        PM_ACCESS_FINE_LOCATION(3015000, Integer.class),
        PM_ACCESS_BACKGROUND_LOCATION(3043000, Integer.class),
        PM_READ_PHONE_STATE(3015000, Integer.class),;

        public final int version;
        public final Class type;

        SaveableField(final int version, final Class type) {
            this.version = version;
            this.type = type;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return version;
        }
    }
}
