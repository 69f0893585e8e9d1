/*
 * Collects timestamped named events in memory and renders them as comma-joined JSON objects.
 * Writers and the reader synchronize on the recorder itself, so several test threads can log to it
 * while a finished test serializes it.
 */
package com.raltatia.datacollection.measurements.udptest;

import com.raltatia.datacollection.measurements.Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The event log of a network test. Safe to call from several test threads at once.
 */
public class EventRecorderImpl {

    /**
     * The methods here touch it only while holding this object's lock.
     */
    public final List<Event> events = new ArrayList<>();

    public synchronized void reset() {
        events.clear();
    }

    /**
     * @param extras may be null
     */
    public synchronized void recordEvent(String name, Event.Extra[] extras, long elapsedMs) {
        events.add(new Event(name, extras, elapsedMs));
    }

    public void recordError(Exception e, long elapsedMs) {
        // Not synchronized itself, but it delegates to the synchronized recordEvent.
        // String.valueOf uses the exception's toString, which includes its class name.
        recordEvent("ERROR", new Event.Extra[]{new Event.Extra("MESSAGE", String.valueOf(e))}, elapsedMs);
    }

    /**
     * @return the events as JSON objects separated by commas, e.g.
     * {"name":"START","time":0},{"name":"NETWORK_DETECTED","time":3,"TYPE":1,"SUBTYPE":0}
     */
    public synchronized String getEvents() {
        StringBuilder builder = new StringBuilder();
        for (Event event : events) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", event.name).put("time", event.elapsedMs);
                if (event.extras != null) {
                    for (Event.Extra extra : event.extras) {
                        // An extra whose key is name or time overwrites that entry.
                        json.put(extra.key, extra.value);
                    }
                }
            } catch (JSONException ignored) {
                // a key is never null here
            }
            // Commas go only between objects and no brackets are added, so the result is not a
            // JSON array on its own.
            builder.append(builder.length() == 0 ? "" : ",").append(json);
        }
        return builder.toString();
    }
}
