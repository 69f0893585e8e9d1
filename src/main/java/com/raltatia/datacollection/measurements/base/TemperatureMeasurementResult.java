/*
 * Exposes the inherited sensor value and accuracy as two columns. getFields lists the enum
 * constants, and getValue maps each one to a field by its ordinal.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.utils.DbField;

public class TemperatureMeasurementResult extends SensorMeasurementResult {

    @Override
    public Object getValue(DbField dbField) {
        // The cast throws ClassCastException for a DbField that is not a TemperatureDbField.
        // Ordinal 0 returns value and ordinal 1 returns accuracy.
        switch (((TemperatureDbField) dbField).ordinal()) {
            case 0:
                return Float.valueOf(value);
            case 1:
                return Float.valueOf(this.accuracy);
            default:
                return null;
        }
    }

    @Override
    public DbField[] getFields() {
        return TemperatureDbField.values();
    }

    /**
     * Declaration order must match the cases in getValue.
     */
    public enum TemperatureDbField implements DbField {
        TEMPERATURE(3000000, Float.class),
        TEMPERATURE_ACC(3000000, Integer.class);

        public final Class type;
        public final int version;

        private TemperatureDbField(int version, Class type) {
            this.type = type;
            this.version = version;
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
