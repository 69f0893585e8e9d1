package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;

import com.raltatia.datacollection.measurements.MeasurementManager;

public class LightMeasurement extends SensorMeasurement {

    /**
     * Each measurement owns its own result object, filled by SensorMeasurement.
     */
    public LightMeasurement() {
        super(new LightMeasurementResult());
    }

    /**
     * @return the type of the measurement
     */
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.LIGHT;
    }

    /**
     * @return the value of the {@link android.hardware.Sensor} for light.
     */
    @Override
    public int getSensorType() {
        return Sensor.TYPE_LIGHT;
    }

    /**
     * @return the time the measurement takes to complete in milliseconds
     */
    @Override
    public int getTimeRequired() {
        // Reserves 1000 ms for the sensor to report.
        return 1000;
    }
}
