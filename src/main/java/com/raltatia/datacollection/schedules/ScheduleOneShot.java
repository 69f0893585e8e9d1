/*
 * Adds no state to TimeBasedSchedule. PeriodicReceiver.onEvent tells it apart from a periodic
 * schedule by its type and arms it through OneShotReceiver, which stores it with period 0.
 */
package com.raltatia.datacollection.schedules;

/**
 * Runs once, delay milliseconds after its start event.
 */
public class ScheduleOneShot extends TimeBasedSchedule {

    public static final long serialVersionUID = 5307762718243960316L;

    public ScheduleOneShot(ScheduleManager.Event startEvent, long delay) {
        super(startEvent, delay);
    }

    @Override public String toString() {
        return "ScheduleOneShot{" +
            "name='" + name + '\'' +
            ", startEvent=" + startEvent +
            ", delay=" + delay +
            ", interrupterEvents=" + interrupterEvents +
            '}';
    }
}
