package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * This measurement collects which location and phone state permissions we do,
 * or don't have.
 */
public class PermissionMeasurement extends AbstractFinishListenable
        implements SingleMeasurement {

    public PermissionMeasurementResult result;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTimeRequired() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.PERMISSION_MEASUREMENT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void perform(MeasurementInstruction instruction) {
        // Permissions are read when the row is written, not here. The result is null until
        // perform() has run.
        result = new PermissionMeasurementResult();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        return result;
    }
}
