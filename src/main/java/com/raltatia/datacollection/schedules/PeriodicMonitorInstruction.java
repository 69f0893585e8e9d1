/*
 * A time-based monitor instruction that repeats. It keeps a fixed period alongside the inherited
 * name and delay and tags itself with the PERIODIC event.
 */
package com.raltatia.datacollection.schedules;

public class PeriodicMonitorInstruction extends TimeBasedMonitorInstruction {

  public final long period;

  public PeriodicMonitorInstruction(String name,
      long delay, long period) {
    super(name, delay);
    event = ScheduleManager.Event.PERIODIC;
    this.period = period;
  }

  @Override public String toString() {
    return "PeriodicMonitorInstruction{" +
        "delay=" + delay +
        ", period=" + period +
        ", name='" + name + '\'' +
        '}';
  }
}
