/*
 * Runs the measurement of one MeasurementInstruction on whichever thread calls run, such as a pool
 * thread. It first registers a finish listener that does nothing, then hands the whole instruction
 * to the measurement's perform method.
 */
package com.raltatia.datacollection.threading;

import com.raltatia.datacollection.measurements.FinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.OnFinishListener;
import com.raltatia.datacollection.measurements.templates.Measurement;

public class RunMeasurementRunnable implements Runnable {

    public final MeasurementInstruction measurementInstruction;

    public RunMeasurementRunnable(
            final MeasurementInstruction measurementInstruction
    ) {
        this.measurementInstruction = measurementInstruction;
    }

    /**
     * Performs the measurement of the instruction on the current thread.
     */
    @Override
    public void run() {
        measurementInstruction.measurement.getType();

        // The measurement must also implement FinishListenable; otherwise the cast below throws
        // ClassCastException and perform is never reached.
        final Measurement measurement = measurementInstruction.measurement;

        ((FinishListenable) measurement).addOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                // Nothing to do when the measurement has finished
            }
        });

        // The instruction is passed back in full, not just its measurement.
        measurement.perform(measurementInstruction);
    }
}
