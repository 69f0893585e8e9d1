package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.HashMap;

@Expose
public class GenericMeasurementResult implements Saveable {

    /**
     * Keyed by class, so there is at most one sub-result of each class.
     */
    public HashMap<Class, Saveable> subResults;
    public String name = "";

    public GenericMeasurementResult() {
        subResults = new HashMap<>();
    }

    /**
     * Shares the builder's map rather than copying it, so later changes to builder.subResults
     * appear here. The name is null unless builder.name was set.
     */
    public GenericMeasurementResult(Builder builder) {
        name = builder.name;
        subResults = builder.subResults;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {

        // Written first, so a sub-result that also writes "name" replaces it.
        contentValues.put("name", name);

        for (Saveable subResult : subResults.values()) {
            subResult.fillContentValues(contentValues);
        }

        return contentValues;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    @Expose
    public Saveable getSubResult(Class clazz) {
        return subResults.get(clazz);
    }

    public static class Builder {
        public final HashMap<Class, Saveable> subResults = new HashMap<>();
        public String name;

        public Builder() {

        }
    }
}
