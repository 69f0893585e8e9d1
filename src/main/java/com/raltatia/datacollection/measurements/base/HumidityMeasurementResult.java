package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.utils.DbField;

/**
 * This stores the Humidity from the phone
 */
public class HumidityMeasurementResult extends SensorMeasurementResult {

    /**
     * Accesses a field in the object
     *
     * @param dbField the field of this class that corresponds to a DB field
     */
    @Override
    public Object getValue(DbField dbField) {
        // Any DbField that is not a HumidityDbField throws ClassCastException.
        HumidityDbField humidityDbField = (HumidityDbField) dbField;

        float fieldValue;
        switch (humidityDbField) {
            case HUMIDITY:
                fieldValue = value;
                break;

            case HUMIDITY_ACC:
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
        return HumidityDbField.values();
    }

    /**
     * The database fields and their properties
     * for the {@link HumidityMeasurementResult} class
     */
    public enum HumidityDbField implements DbField {
        // Fields
        HUMIDITY(3000000, Float.class),
        HUMIDITY_ACC(3000000, Integer.class);

        // Members
        public final Class type;
        public final int version;

        // Constructor
        private HumidityDbField(int version, Class type) {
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
