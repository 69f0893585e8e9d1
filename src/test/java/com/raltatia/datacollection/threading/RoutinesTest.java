/*
 * Covers how routines are built and run. Builders copy the routine name into the schedule and
 * reject a routine without one. Triggered events run measurements on separate threads. A session's
 * event blocks `runRoutine` until its start event returns. `Recording` hands every run to a queue,
 * which tests here and in other files poll.
 */
package com.raltatia.datacollection.threading;

import static org.junit.Assert.*;

import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager.MeasurementClass;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.routines.*;
import com.raltatia.datacollection.schedules.*;
import com.raltatia.datacollection.schedules.ScheduleManager.Event;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class RoutinesTest extends RaltatiaTestSupport {

    private final RoutineManager manager = RoutineManager.SingletonHolder.instance;

    /** Hands each instruction it is run with, and its thread, to the queue. */
    public static class Recording extends AbstractFinishListenable implements Measurement {
        /**
         * A blocking queue lets the test thread wait with a timeout while measurement threads add
         * runs.
         */
        public final transient BlockingQueue<Object[]> runs = new LinkedBlockingQueue<>();

        @Override public MeasurementClass getType() { return MeasurementClass.TIME; }
        @Override public int getTimeRequired() { return 0; }
        @Override public void perform(MeasurementInstruction instruction) {
            runs.add(new Object[]{instruction, Thread.currentThread()});
        }
    }

    /**
     * The manager is a singleton, so routines, schedules and sessions would otherwise leak into
     * the next test.
     */
    @After
    public void clearRoutines() {
        manager.clearRoutineState();
        manager.clearSchedules();
        manager.clearSessions();
    }

    @Test
    public void buildersNameSchedulesAndRefuseIncompleteRoutines() {
        SchedulePeriodic periodic = new SchedulePeriodic(Event.SCREEN_ON, 1000, 60000);
        Routine routine = Routine.getBuilder().setName("cells").setMeasurementSchedule(new Recording(), periodic)
                .addInterrupter(Session.get(Event.SCREEN_OFF)).doNotSave().build();
        // `build` gives the schedule the routine's name, `doNotSave` clears `save`, and the
        // session's event is kept as an interrupter.
        assertEquals("cells", periodic.name);
        assertFalse(routine.save);
        assertEquals(Event.SCREEN_OFF, routine.interrupters.get(0).event);
        ScheduleOneShot oneShot = new ScheduleOneShot(Event.DEVICE_BOOT, 5000);
        new Routine.Builder().setName("once").setMeasurementSchedule(new Recording(), oneShot).build();
        assertEquals("once", oneShot.name);
        assertEquals(Event.PERIODIC, new PeriodicMonitorInstruction("m", 1, 2).event);
        try {
            // A routine with no measurement schedule fails in `build` with a NullPointerException.
            new Routine.Builder().setName("none").build();
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void eventsRunTheirRoutinesOnMeasurementThreadsUntilASessionInterruptsThem() throws Exception {
        Recording onScreen = new Recording();
        manager.addRoutine(Routine.getBuilder().setName("screen").setMeasurementSchedule(onScreen,
                ScheduleByEvent.getBuilder().addMeasurementEvent(Event.SCREEN_ON).build()).build());
        // The run is handed to another thread, so the test polls up to 5 s. A null result would
        // fail at `run[0]`.
        RoutineService.trigger(Event.SCREEN_ON, null);
        Object[] run = onScreen.runs.poll(5, TimeUnit.SECONDS);
        MeasurementInstruction instruction = (MeasurementInstruction) run[0];
        assertEquals("screen", instruction.name);
        assertTrue(instruction.shouldSave);
        assertTrue(instruction.scheduledTime > 0);
        assertNotSame(Thread.currentThread(), run[1]);

        Recording cells = new Recording();
        manager.addRoutine(Routine.getBuilder().setName("cells")
                .setMeasurementSchedule(cells, new SchedulePeriodic(Event.SCREEN_ON, 0, 60000))
                .addInterrupter(Session.get(Event.SCREEN_OFF)).build());
        // Runs while no session is active, refused after SCREEN_OFF, and allowed again after
        // SCREEN_ON; only times 1 and 3 reach the measurement.
        assertTrue(manager.runRoutine("cells", 1L));
        RoutineService.trigger(Event.SCREEN_OFF, null);
        assertFalse(manager.runRoutine("cells", 2L));
        RoutineService.trigger(Event.SCREEN_ON, null);
        assertTrue(manager.runRoutine("cells", 3L));
        // The two runs go to separate measurement threads, so they may arrive in either order.
        Set<Long> times = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            times.add(((MeasurementInstruction) cells.runs.poll(5, TimeUnit.SECONDS)[0]).scheduledTime);
        }
        assertEquals(new HashSet<>(Arrays.asList(1L, 3L)), times);
        manager.removeRoutine("cells");
        // Once removed, the routine can no longer run.
        assertFalse(manager.runRoutine("cells", 4L));
    }
}
