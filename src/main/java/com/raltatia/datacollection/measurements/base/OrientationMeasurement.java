package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Measures the device orientation (azimuth, pitch and roll) from the accelerometer and the
 * magnetic field sensor.
 */
public class OrientationMeasurement extends AbstractFinishListenable
        implements SingleMeasurement, SensorEventListener {
    /**
     * Guards against registering the sensor listeners twice when perform() is called again while
     * they are still registered.
     */
    public final AtomicBoolean listening = new AtomicBoolean(false);
    public OrientationMeasurementResult result;
    public float[] gravity = new float[3];
    public float[] geomagnetic = new float[3];
    public SensorManager sensorManager;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTimeRequired() {
        return 1000;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                gravity = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = event.values;
                break;
        }
        // getRotationMatrix returns false when it cannot compute a rotation. In that case the
        // listeners stay registered and the next event tries again.
        if (gravity != null && geomagnetic != null) {
            float[] R = new float[9];
            float[] I = new float[9];
            if (SensorManager.getRotationMatrix(R, I, gravity, geomagnetic)) {
                float values[] = new float[3];
                // getOrientation fills azimuth, pitch and roll, in that order, in radians.
                SensorManager.getOrientation(R, values);
                //noinspection ConstantConditions
                result.azimuth = values[0];
                result.pitch = values[1];
                result.roll = values[2];
                // Stops listening after the first successful orientation. A later retrieveResult()
                // then only clears the flag again.
                if (null != sensorManager) {
                    sensorManager.unregisterListener(this);
                }
                listening.set(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.ORIENTATION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void perform(final MeasurementInstruction instruction) {
        // A new result is created on every call, even when the listeners are already registered
        // and only the old listeners will fill it.
        result = new OrientationMeasurementResult();
        if (!listening.get()) {
            sensorManager = (SensorManager) RaltaTiaNdcSdk.context.getSystemService(
                    Context.SENSOR_SERVICE);
            if (null != sensorManager) {
                Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
                Sensor mag = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                sensorManager.registerListener(this, mag, SensorManager.SENSOR_DELAY_UI);
                listening.set(true);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Saveable retrieveResult() {
        // Unregisters here too, in case no usable reading ever arrived.
        if (null != sensorManager) {
            sensorManager.unregisterListener(this);
        }
        listening.set(false);
        notifyFinished();
        return result;
    }
}
