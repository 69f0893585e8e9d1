/*
 * Base for sensor readings saved as rows: fillContentValues asks the subclass for its column list
 * and writes each column's value, so a subclass supplies only getFields and getValue. No schedule
 * event is reported.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * One sensor reading: its first value and its accuracy, written as the subclass's fields.
 */
public abstract class SensorMeasurementResult implements Saveable {

    public float value;
    public int accuracy;

    public abstract Object getValue(DbField dbField);

    public abstract DbField[] getFields();

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // Only the columns getFields lists are written; a field missing from that list is never
        // stored, whatever getValue would return for it.
        for (DbField field : getFields()) {
            DbUtils.putValue(contentValues, field.getName(), getValue(field));
        }
        return contentValues;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }
}
