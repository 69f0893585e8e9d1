/*
 * Arms a one-shot trigger sensor whose type a subclass chooses. When the sensor fires, the
 * listener starts the subclass's MeasurementDuration. A Timer cancels the trigger 2000 ms after
 * perform, and retrieveResult cancels it again before returning the duration. getDuration must
 * therefore return an object that is also Saveable.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class TriggerSensorMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    /**
     * Static, so one SensorManager is shared by every instance; perform creates it the first time
     * it runs.
     */
    public static SensorManager sensorManager;

    public abstract MeasurementDuration getDuration();
    public abstract int getSensorType();

    public Sensor sensor;
    public final TriggerEventListener triggerListener = new TriggerEventListener() {
        @Override
        public void onTrigger(TriggerEvent event) {
            // Starts the subclass's duration with the value 2000 when the trigger fires.
            TriggerSensorMeasurement.this.getDuration().start(2000L);
        }
    };

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return null;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void perform(MeasurementInstruction instruction) {
        // Below API 18 nothing is armed and sensor stays null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        if (sensorManager == null) {
            sensorManager = (SensorManager) RaltaTiaNdcSdk.context.getSystemService(Context.SENSOR_SERVICE);
        }

        // Null when the device has no sensor of this type; the trigger is then not requested, but
        // the timer is still scheduled.
        sensor = sensorManager.getDefaultSensor(getSensorType());

        if (sensor != null) {
            sensorManager.requestTriggerSensor(triggerListener, sensor);
        }

        // After 2000 ms the listener is disarmed whether or not it fired, which bounds the wait.
        // Each perform call creates a new Timer, whose thread ends after its one task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TriggerEventListener listener = TriggerSensorMeasurement.this.triggerListener;
                if (listener != null) {
                    try {
                        // Any IllegalArgumentException from cancelling is ignored, so the timer
                        // always reaches timer.cancel().
                        sensorManager.cancelTriggerSensor(listener, sensor);
                    } catch (IllegalArgumentException e) {
                        // ignore silently
                    }
                }
                timer.cancel();
            }
        }, 2000L);
    }

    @Override
    public Saveable retrieveResult() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // Cancels again in case retrieveResult runs before the timer does; any
                // IllegalArgumentException is ignored.
                sensorManager.cancelTriggerSensor(triggerListener, sensor);
            } catch (IllegalArgumentException e) {
                // ignore silently
            }
        }
        notifyFinished();
        // The cast throws ClassCastException if the subclass's duration does not implement
        // Saveable.
        return (Saveable) getDuration();
    }
}
