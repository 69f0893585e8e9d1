/*
 * Wraps one ScheduleManager.Event in a serializable value. get() is a plain factory that builds a
 * new instance on every call, and toString shows the event.
 */
package com.raltatia.datacollection.interrupters;

import com.raltatia.datacollection.schedules.ScheduleManager;

import java.io.Serializable;

/**
 * Interrupts a routine when its event arrives: the routine runs no more until it is started again.
 */
public class Session implements Serializable {

    public static final long serialVersionUID = 8455167296451301442L;

    /**
     * Final, so a Session never changes its event; it is serialized with the object, so Event must
     * itself be serializable.
     */
    public final ScheduleManager.Event event;

    public Session(ScheduleManager.Event event) {
        this.event = event;
    }

    public static Session get(ScheduleManager.Event event) {
        return new Session(event);
    }

    @Override
    public String toString() {
        return "Session{event=" + event + '}';
    }
}
