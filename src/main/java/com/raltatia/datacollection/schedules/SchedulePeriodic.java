/*
 * Adds the repeat interval to TimeBasedSchedule. PeriodicReceiver passes delay and period to
 * AlarmManager.setRepeating and stores period in AlarmDatabase.
 */
package com.raltatia.datacollection.schedules;

/**
 * Runs after delay and then every period milliseconds.
 */
public class SchedulePeriodic extends TimeBasedSchedule {

    public static final long serialVersionUID = -1652385733165207934L;

    /**
     * Must be above 0: a stored period of 0 or less makes PeriodicReceiver cancel the alarm the
     * first time it fires.
     */
    public final long period;

    public SchedulePeriodic(ScheduleManager.Event startEvent, long delay, long period) {
        super(startEvent, delay);
        this.period = period;
    }

    @Override public String toString() {
        return "SchedulePeriodic{" +
            "name='" + name + '\'' +
            ", startEvent=" + startEvent +
            ", delay=" + delay +
            ", period=" + period +
            ", interrupterEvents=" + interrupterEvents +
            '}';
    }
}
