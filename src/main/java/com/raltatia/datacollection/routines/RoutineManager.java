/*
 * Holds the routine table and the per-event and interruption indexes, all guarded by the instance
 * lock. armLocationMonitors recomputes the location monitor flags after each change to the table.
 * Events arrive through notifyEvent, which updates sessions and time-based alarms for every
 * routine and then collects the event-scheduled routines to run. runRoutine wraps the measurement
 * so that runningRoutines knows its thread and stopRoutine can interrupt it. notifyEvent and
 * runRoutine(String) start measurements only after releasing the lock.
 */
package com.raltatia.datacollection.routines;

import android.os.Bundle;

import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.schedules.ScheduleByEvent;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.TimeBasedSchedule;
import com.raltatia.datacollection.schedules.monitors.CheckHasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.HasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.LacksLocationMonitor;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;
import com.raltatia.datacollection.threading.RunMeasurementManager;
import com.raltatia.datacollection.threading.RunMeasurementRunnable;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the routines by name and hands events to them. An event-scheduled routine runs on each of
 * its measurement events. A session event interrupts its routine: the routine runs no more until
 * its time-based schedule's start event arrives again.
 */
public class RoutineManager {

    public static final class SingletonHolder {
        public static final RoutineManager instance = new RoutineManager();
    }

    /**
     * A routine added under a name already taken replaces the earlier one.
     */
    public final Map<String, Routine> routines = new LinkedHashMap<>();
    /**
     * The names of the event-scheduled routines, by measurement event.
     */
    public final Map<ScheduleManager.Event, List<String>> eventSchedules = new EnumMap<>(ScheduleManager.Event.class);
    /**
     * The names of the routines interrupted by one of their sessions.
     */
    public final Set<String> interruptedRoutines = new HashSet<>();
    /**
     * The threads running a routine's measurement, by routine name.
     */
    public final Map<String, Thread> runningRoutines = new HashMap<>();

    public synchronized void addRoutine(Routine routine) {
        // Removing first drops the old routine's event entries and its interruption. Re-adding
        // then puts the name last in the iteration order of routines.
        removeRoutine(routine.name);
        routines.put(routine.name, routine);
        if (routine.schedule instanceof ScheduleByEvent) {
            for (ScheduleManager.Event event : ((ScheduleByEvent) routine.schedule).measurementEvents) {
                List<String> names = eventSchedules.get(event);
                if (names == null) {
                    names = new ArrayList<>();
                    eventSchedules.put(event, names);
                }
                // Keeps one entry per event even if measurementEvents lists an event twice, so the
                // routine runs once per event.
                if (!names.contains(routine.name)) {
                    names.add(routine.name);
                }
            }
        }
        // Recomputed with the new routine in place, because the call inside removeRoutine saw the
        // table without it.
        armLocationMonitors();
    }

    public synchronized void removeRoutine(String name) {
        routines.remove(name);
        interruptedRoutines.remove(name);
        for (List<String> names : eventSchedules.values()) {
            names.remove(name);
        }
        armLocationMonitors();
    }

    /**
     * Arms each location monitor while a routine's schedule names its event, as its trigger or as
     * an interrupter, and disarms it when none does.
     */
    private void armLocationMonitors() {
        // Example: one event routine on HAS_RECENT_LOCATION and none naming LACKS_RECENT_LOCATION
        // turn HasLocationMonitor on, LacksLocationMonitor off and CheckHasLocationMonitor on.
        Set<ScheduleManager.Event> named = new HashSet<>();
        for (Routine routine : routines.values()) {
            named.addAll(routine.schedule.interrupterEvents);
            if (routine.schedule instanceof ScheduleByEvent) {
                named.addAll(((ScheduleByEvent) routine.schedule).measurementEvents);
            } else if (routine.schedule instanceof TimeBasedSchedule) {
                named.add(((TimeBasedSchedule) routine.schedule).startEvent);
            }
        }
        // Only enabled is written here; HasLocationMonitor.triggered keeps whatever value it had.
        HasLocationMonitor.enabled = named.contains(ScheduleManager.Event.HAS_RECENT_LOCATION);
        LacksLocationMonitor.lacksLocation.set(named.contains(ScheduleManager.Event.LACKS_RECENT_LOCATION));
        CheckHasLocationMonitor.enabled = HasLocationMonitor.enabled || LacksLocationMonitor.lacksLocation.get();
    }

    public synchronized Routine getRoutine(String name) {
        return routines.get(name);
    }

    /**
     * Updates the sessions, then runs every event-scheduled routine waiting for this event that is
     * not interrupted. The extras are not read.
     */
    public void notifyEvent(ScheduleManager.Event event, Bundle extras) {
        List<Routine> toRun = new ArrayList<>();
        synchronized (this) {
            for (Routine routine : routines.values()) {
                // The start event lifts the interruption before the sessions below are checked. An
                // event that is both a start event and a session event therefore leaves the
                // routine interrupted.
                if (routine.schedule instanceof TimeBasedSchedule
                        && ((TimeBasedSchedule) routine.schedule).startEvent == event) {
                    interruptedRoutines.remove(routine.name);
                }
                if (routine.interrupters != null) {
                    for (Session session : routine.interrupters) {
                        if (session.event == event) {
                            interruptedRoutines.add(routine.name);
                        }
                    }
                }
                // Runs under this lock for every routine. stopRoutine, reached from there, is
                // synchronized on the same object and simply reenters.
                PeriodicReceiver.onEvent(routine, event);
            }
            List<String> names = eventSchedules.get(event);
            if (names != null) {
                for (String name : names) {
                    if (!interruptedRoutines.contains(name)) {
                        // Collected rather than run here so the measurements start after the lock
                        // is released.
                        toRun.add(routines.get(name));
                    }
                }
            }
        }
        for (Routine routine : toRun) {
            // Each run takes the moment it is started as its scheduled time.
            runRoutine(routine, System.currentTimeMillis());
        }
    }

    /**
     * Runs the named routine now unless it is missing or interrupted.
     *
     * @return true if the measurement was started
     */
    public boolean runRoutine(String name, long scheduledTime) {
        Routine routine;
        synchronized (this) {
            routine = routines.get(name);
            // A missing routine and an interrupted one both give false, so callers cannot tell the
            // two apart.
            if (routine == null || interruptedRoutines.contains(name)) {
                return false;
            }
        }
        runRoutine(routine, scheduledTime);
        return true;
    }

    /**
     * Performs the routine's measurement on the measurement threads, saving the result if the
     * routine says so.
     */
    public void runRoutine(final Routine routine, long scheduledTime) {
        // A new instruction is built for each run, but it carries the routine's own measurement
        // object, so concurrent runs of one routine share that object.
        MeasurementInstruction instruction = new MeasurementInstruction(
                routine.name, routine.measurement.getType(), routine.save);
        instruction.measurement = routine.measurement;
        instruction.scheduledTime = scheduledTime;
        final RunMeasurementRunnable runnable = new RunMeasurementRunnable(instruction);
        RunMeasurementManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                synchronized (RoutineManager.this) {
                    // A later run of the same routine overwrites this entry, so stopRoutine
                    // reaches only the most recent thread.
                    runningRoutines.put(routine.name, Thread.currentThread());
                }
                try {
                    runnable.run();
                } finally {
                    synchronized (RoutineManager.this) {
                        // Removes the entry only if it still points to this thread, so an earlier
                        // run that ends does not hide a later one that is still running.
                        if (runningRoutines.get(routine.name) == Thread.currentThread()) {
                            runningRoutines.remove(routine.name);
                        }
                    }
                }
            }
        });
    }

    /**
     * Interrupts the thread running the routine's measurement, if it is running.
     */
    public synchronized void stopRoutine(String name) {
        Thread thread = runningRoutines.get(name);
        if (thread != null) {
            // interrupt only sets the thread's interrupt flag. The measurement stops only where it
            // checks the flag or blocks interruptibly.
            thread.interrupt();
        }
    }

    public synchronized void clearRoutineState() {
        // Only the routine table is cleared; the event lists and interruptions are left to
        // clearSchedules and clearSessions.
        routines.clear();
        armLocationMonitors();
    }

    public synchronized void clearSchedules() {
        eventSchedules.clear();
    }

    public synchronized void clearSessions() {
        interruptedRoutines.clear();
    }
}
