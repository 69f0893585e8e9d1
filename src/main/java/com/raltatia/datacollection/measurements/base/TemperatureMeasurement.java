/*
 * Reads the ambient temperature sensor through SensorMeasurement. That class stores the reading in
 * the TemperatureMeasurementResult passed to it at construction.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.TargetApi;
import android.hardware.Sensor;
import android.os.Build;

import com.raltatia.datacollection.measurements.MeasurementManager;

@SuppressWarnings("WeakerAccess")
public class TemperatureMeasurement extends SensorMeasurement {

    public TemperatureMeasurement() {
        super(new TemperatureMeasurementResult());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public int getSensorType() {
            return Sensor.TYPE_AMBIENT_TEMPERATURE;
    }

    @Override
    public int getTimeRequired() {
        // Reports 1000 as its required time, unlike the zero-time measurements in this package.
        return 1000;
    }


    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.TEMPERATURE;
    }

}
