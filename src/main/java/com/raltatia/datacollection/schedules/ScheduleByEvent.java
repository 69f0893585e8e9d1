/*
 * An event-driven schedule made through its builder. Callers get a builder from getBuilder, set a
 * name, add measurement events, then call build, which copies the name and both event lists into
 * the schedule.
 */
package com.raltatia.datacollection.schedules;

import com.raltatia.datacollection.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

@Expose
public class ScheduleByEvent extends Schedule {

  public List<ScheduleManager.Event> measurementEvents = new ArrayList<>();

  public ScheduleByEvent(ScheduleByEventBuilder builder) {
    super();
    super.name = builder.name;
    // The builder's lists are assigned by reference, so anything added to the builder after build
    // also shows up in the built schedule.
    measurementEvents = builder.measurementEvents;
    interrupterEvents = builder.interrupterEvents;
  }

  @Expose
  public static ScheduleByEventBuilder getBuilder() {
    return new ScheduleByEventBuilder();
  }

  @Expose
  public static class ScheduleByEventBuilder {
    public String name;
    /**
     * No builder method adds interrupter events, so callers add them to this public list directly.
     */
    public final List<ScheduleManager.Event>
        interrupterEvents =
        new ArrayList<>();
    public final List<ScheduleManager.Event>
        measurementEvents =
        new ArrayList<>();

    @Expose
    public ScheduleByEventBuilder addMeasurementEvent(
        ScheduleManager.Event event) {
      measurementEvents.add(event);
      return this;
    }

    @Expose
    public ScheduleByEvent build() {
      return new ScheduleByEvent(this);
    }
  }
}
