package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.HashMap;

/**
 * Collects sub-results and writes them all into one set of ContentValues.
 */
public class CoreVideoMeasurementResult implements Saveable {
    public final HashMap<Class, Saveable> subResults;
    public String name = "";

    public static class Builder {
        /**
         * Keyed by class: adding a second sub-result of the same class replaces the first.
         */
        public final HashMap<Class, Saveable> subResults = new HashMap();
        public String name;

        public Builder() {
        }

        public Builder addSubResult(Saveable saveable) {
            if (saveable != null) {
                this.subResults.put(saveable.getClass(), saveable);
            }
            return this;
        }
    }

    public CoreVideoMeasurementResult(Builder builder) {
        // Takes the builder's name, so name is null unless builder.name was set.
        this.name = builder.name;
        this.subResults = builder.subResults;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // Name goes in first. A sub-result that writes "name" overwrites it, and HashMap order
        // decides between sub-results that share a key.
        contentValues.put("name", this.name);
        for (Saveable subResult : this.subResults.values()) {
            subResult.fillContentValues(contentValues);
        }
        return contentValues;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }
}
