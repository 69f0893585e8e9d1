/*
 * Holds only the Event enum. RoutineService turns intent strings into Events with valueOf, so
 * renaming a constant changes the extra it accepts.
 */
package com.raltatia.datacollection.schedules;

/**
 * Names the events that start and interrupt schedules.
 */
public class ScheduleManager {

    public enum Event {
        CALL_ENDED,
        DEVICE_BOOT,
        EMPTY,
        HAS_RECENT_LOCATION,
        INTENSIVE_DATA_TRANSFER_OFF,
        INTENSIVE_DATA_TRANSFER_ON,
        LACKS_RECENT_LOCATION,
        PERIODIC,
        REFRESH_BASE_ROUTINES,
        SCREEN_OFF,
        SCREEN_ON,
        SIGNIFICANT_LOCATION_AND_TIME_CHANGE,
        WIFI_CONNECTED,
        WIFI_DISCONNECTED
    }
}
