package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.utils.DbField;

/**
 * This stores the light values from the phone
 */
public class LightMeasurementResult extends SensorMeasurementResult {

    /**
     * Accesses a field in the object
     *
     * @param dbField the field of this class that corresponds to a DB field
     */
    @Override
    public Object getValue(DbField dbField) {
        // Any DbField that is not a LightSaveableField throws ClassCastException.
        LightSaveableField lightSaveableField = (LightSaveableField) dbField;

        float fieldValue;
        switch (lightSaveableField) {
            case LIGHT:
                fieldValue = value;
                break;

            case LIGHT_ACC:
                fieldValue = accuracy;
                break;

            default:
                return null;
        }

        return fieldValue;
    }

    /**
     * Return the fields that are going to be added into the database
     */
    @Override
    public DbField[] getFields() {
        // Every constant becomes a column. A new constant needs a case in getValue, or its value
        // is null.
        return LightSaveableField.values();
    }

    /**
     * The database fields and their properties
     * for the {@link LightMeasurementResult} class
     */
    public enum LightSaveableField implements DbField {
        // Fields
        LIGHT(3000000, Float.class),
        LIGHT_ACC(3000000, Integer.class);

        // Members
        public final Class type;
        public final int version;

        // Constructor
        private LightSaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        // Methods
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
            return this.version;
        }
    }
}
