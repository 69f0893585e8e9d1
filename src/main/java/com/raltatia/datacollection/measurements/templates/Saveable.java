/*
 * Implementations fill the ContentValues they are given and return that same object, so calls can
 * be chained; both results shown return Event.EMPTY.
 */
package com.raltatia.datacollection.measurements.templates;

import android.content.ContentValues;

import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * A measurement result: the columns it writes into a row, and the event it raises.
 */
public interface Saveable {

    ContentValues fillContentValues(ContentValues contentValues);

    ScheduleManager.Event getEvent();
}
