package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * Takes no time and reads nothing itself. The recent-location decision is made when the result's
 * event is read.
 */
public class HasRecentLocationMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    public HasRecentLocationMeasurementResult result;

    /**
     * @return the type of the measurement
     */
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CHECK_HAS_RECENT_LOCATION;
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
        result = new HasRecentLocationMeasurementResult();
    }

    /**
     * This method retrieves the result to be persisted in the database
     *
     * @return the result of the measurement
     */
    @Override
    public Saveable retrieveResult() {
        // Finish listeners are notified before the result is returned.
        notifyFinished();
        return result;
    }
}
