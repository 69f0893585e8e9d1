/*
 * Takes a single reading from one hardware sensor chosen by the subclass, writing the first
 * event's first value and its accuracy into a result object. perform only registers the listener;
 * the reading arrives later through onSensorChanged. retrieveResult ends the run by unregistering
 * the listener and notifying the finish listeners.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * Reads one value of the subclass's sensor into the result it was given. Without such a sensor
 * the result keeps its defaults.
 */
public abstract class SensorMeasurement extends AbstractFinishListenable
        implements SingleMeasurement, SensorEventListener {

    /**
     * Final and never reset, so a run that gets no reading returns whatever construction or the
     * previous run left in it.
     */
    public final SensorMeasurementResult result;
    public transient SensorManager sensorManager;

    public SensorMeasurement(SensorMeasurementResult result) {
        this.result = result;
    }

    public abstract int getSensorType();

    @Override
    public void perform(MeasurementInstruction instruction) {
        sensorManager = (SensorManager) RaltaTiaNdcSdk.context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service, nothing is registered; the run still ends when retrieveResult is
        // called.
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(getSensorType());
        // On a device without this sensor type, there is no registration and so no reading.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * The first reading is kept and the listener removed.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only values[0] is kept, whatever else the sensor reports.
        result.value = event.values[0];
        result.accuracy = event.accuracy;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public Saveable retrieveResult() {
        if (sensorManager != null) {
            // Unregistering here covers the case where no reading ever arrived. Finishing is
            // signalled here, not when the reading comes in.
            sensorManager.unregisterListener(this);
        }
        notifyFinished();
        return result;
    }
}
