package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;

/**
 * This class holds the result of an IntensiveDataTransferMeasurement,
 * used when choosing to start a measurement schedule.
 */
public class IntensiveDataTransferMeasurementResult implements Saveable {

    /**
     * Adds the result of the measurement into the passed in parameter object
     *
     * @param values the ContentValues object that will be populated
     * @return null, as nothing is added
     */
    @Override
    public ContentValues fillContentValues(ContentValues values) {
        // This measurement does not add anything to the db
        return null;
    }

    /**
     * @return the event that this measurement triggers
     */
    @Override
    public ScheduleManager.Event getEvent() {
        // The returned instance is not used. The event depends only on the static flag at the
        // moment of reading.
        IntensiveDataTransferReceiver.getInstance();
        return IntensiveDataTransferReceiver.intensiveTransferActive.get()
            ? ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_ON
            : ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF;
    }
}
