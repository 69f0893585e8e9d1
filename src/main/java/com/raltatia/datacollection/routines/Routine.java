package com.raltatia.datacollection.routines;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Template for each data collection routine: a named measurement with its schedule
 * and interrupters.
 */
@Expose
public class Routine implements Serializable {

    /**
     * Routines are Serializable; changing this id makes instances serialised earlier fail to
     * deserialize.
     */
    public static final long serialVersionUID = -6507274062559017726L;

    public final String name;
    public final Measurement measurement;
    public final Schedule schedule;
    public List<Session> interrupters;
    public final boolean save;

    public Routine(Builder builder) {
        name = builder.name;
        measurement = builder.measurement;
        schedule = builder.schedule;
        // The builder's list is shared, not copied, so interrupters added to the builder after
        // build() also appear in this routine.
        interrupters = builder.interrupters;
        save = builder.save;
    }

    @Expose
    public static Builder getBuilder() {
        return new Builder();
    }

    //region Overridden Methods

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Routine routine = (Routine) o;
        // Only name and save take part in equality. Measurement, schedule and interrupters are
        // ignored, so two routines with the same name and save flag are equal.
        return save == routine.save &&
                (name == null ? routine.name == null : name.equals(routine.name));
    }

    @Override
    public int hashCode() {
        // For example, save true and name null give 31 * 1 + 0 = 31.
        int result = save ? 1 : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Routine{" +
                "save=" + save +
                ", name='" + name +
                ", measurement=" + measurement +
                ", schedule=" + schedule +
                ", interrupters=" + interrupters +
                '}';
    }

    //endregion

    public static class Builder {
        public String name;
        public Measurement measurement;
        public Schedule schedule;
        public final List<Session> interrupters = new ArrayList<>();
        public boolean save = true;

        @Expose
        public Builder addInterrupter(Session interrupter) {
            interrupters.add(interrupter);
            return this;
        }

        @Expose
        public Routine build() {
            // The name is copied onto periodic and one-shot schedules even when it is null, and
            // before the null check, so a failing build still renames the schedule.
            if (schedule instanceof SchedulePeriodic) {
                ((SchedulePeriodic) schedule).name = name;
            }

            if (schedule instanceof ScheduleOneShot) {
                ((ScheduleOneShot) schedule).name = name;
            }

            // The name may be null; only a missing measurement or schedule fails, with a
            // NullPointerException that has no message.
            if (measurement == null || schedule == null) {
                throw new NullPointerException();
            }

            return new Routine(this);
        }

        @Expose
        public Builder doNotSave() {
            save = false;
            return this;
        }

        @Expose
        public Builder setMeasurementSchedule(Measurement measurement, Schedule schedule) {
            this.measurement = measurement;
            this.schedule = schedule;
            return this;
        }

        @Expose
        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
