/*
 * Base of ScheduleOneShot and SchedulePeriodic. PeriodicReceiver.onEvent arms it when startEvent
 * arrives, and RoutineManager lifts its routine's interruption on that same event.
 */
package com.raltatia.datacollection.schedules;

/**
 * A schedule run by the clock, from startEvent on, after delay milliseconds.
 */
public class TimeBasedSchedule extends Schedule {

    public static final long serialVersionUID = 2975196321734542176L;

    public final ScheduleManager.Event startEvent;
    public final long delay;

    public TimeBasedSchedule(ScheduleManager.Event startEvent, long delay) {
        this.startEvent = startEvent;
        this.delay = delay;
    }
}
