/*
 * Meets the Measurement contract without doing any work: it reports type EMPTY, needs no time, and
 * its perform tells the finish listeners at once, on the calling thread.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Measurement;

/**
 * Measures nothing: a routine that only needs its schedule to fire (the daily send) runs it.
 */
public class EmptyMeasurement extends AbstractFinishListenable implements Measurement {

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.EMPTY;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // Because this runs synchronously, the caller's finish listeners have already run when
        // perform returns.
        notifyFinished();
    }
}
