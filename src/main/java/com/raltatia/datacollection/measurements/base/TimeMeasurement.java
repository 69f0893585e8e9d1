/*
 * Records one timestamp: the instruction's scheduled time if it has one, otherwise the current
 * wall-clock time. The work is done at once in perform, so getTimeRequired returns 0, and
 * retrieveResult notifies listeners before returning the result.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * Captures the instruction's scheduled time, or the current time if there is none
 */
public class TimeMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public TimeMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.TIME;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }


    @Override
    public void perform(MeasurementInstruction instruction) {
        this.result = new TimeMeasurementResult();

        long scheduleArriveTime = 0L;
        // A null instruction or a scheduledTime of 0 or below falls back to
        // System.currentTimeMillis(); for example, scheduledTime 0 stores the current time.
        if (instruction != null && instruction.scheduledTime > 0) {
            scheduleArriveTime = instruction.scheduledTime;
        } else {
            scheduleArriveTime = System.currentTimeMillis();
        }
        result.time = scheduleArriveTime;
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        return result;
    }
}
