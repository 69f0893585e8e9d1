/*
 * Serializable base for named schedules that holds the events that interrupt them; the fixed
 * serialVersionUID keeps stored forms readable across class changes.
 */
package com.raltatia.datacollection.schedules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Schedule implements Serializable {
  public static final long serialVersionUID = -407696238949008847L;
  public String name;
  public List<ScheduleManager.Event> interrupterEvents = new ArrayList<>();

  @Override public String toString() {
    return "Schedule{" +
        "name='" + name + '\'' +
        ", interrupterEvents=" + interrupterEvents +
        '}';
  }
}
