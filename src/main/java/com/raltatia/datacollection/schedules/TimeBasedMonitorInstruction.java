/*
 * A plain value holder: name and delay are fixed at construction, while event stays null until it
 * is assigned.
 */
package com.raltatia.datacollection.schedules;

/**
 * A monitor to start delay milliseconds from now under its name; the event it raises is set by
 * the subclass.
 */
public class TimeBasedMonitorInstruction {

  public final String name;
  public final long delay;
  public ScheduleManager.Event event;

  public TimeBasedMonitorInstruction(String name, long delay) {
    this.name = name;
    this.delay = delay;
  }
}
