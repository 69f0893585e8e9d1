package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * Takes no time. The event comes from the receiver's flag when getEvent is read.
 */
public class IntensiveDataTransferMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public IntensiveDataTransferMeasurementResult result;

    /**
     * @return the type of the measurement
     */
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CHECK_INTENSIVE_DATA_TRANSFER;
    }

    /**
     * @return the time the measurement takes to complete in milliseconds
     */
    @Override
    public int getTimeRequired() {
        return 0;
    }

    /**
     * Performs the measurement.
     *
     * @param instruction the measurement instruction
     */
    @Override
    public void perform(MeasurementInstruction instruction) {
        // A new result each time. retrieveResult returns null if perform was never called.
        result = new IntensiveDataTransferMeasurementResult();
    }

    /**
     * This method retrieves the result to be persisted in the database
     *
     * @return the result of the measurement
     */
    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        return result;
    }
}
