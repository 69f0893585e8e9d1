/*
 * Base contract for every measurement type: a class tag, an expected duration and a perform step
 * driven by a MeasurementInstruction.
 */
package com.raltatia.datacollection.measurements.templates;

import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;

import java.io.Serializable;

/**
 * One kind of measurement. Routines hold one and are Serializable, so measurements are too.
 */
public interface Measurement extends Serializable {

    MeasurementManager.MeasurementClass getType();

    /**
     * @return the time the measurement takes to complete in milliseconds
     */
    int getTimeRequired();

    /**
     * In CoreUdpMeasurement this runs synchronously and saves only if instruction.shouldSave is
     * set.
     */
    void perform(MeasurementInstruction instruction);
}
