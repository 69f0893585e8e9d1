/*
 * Holds the MeasurementClass enum, the tags that measurements return from getType(), such as EMPTY
 * for EmptyMeasurement and PUBLIC_IP for PublicIpMeasurement.
 */
package com.raltatia.datacollection.measurements;

/**
 * Names the kinds of measurement.
 */
public class MeasurementManager {

    public enum MeasurementClass {
        CELL_SCAN,
        CHECK_HAS_RECENT_LOCATION,
        CHECK_INTENSIVE_DATA_TRANSFER,
        CORE,
        CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST,
        CURRENT_WIFI,
        EMPTY,
        HUMIDITY,
        LIGHT,
        LOCATION,
        NETWORK_CAPABILITIES,
        ORIENTATION,
        PERMISSION_MEASUREMENT,
        PUBLIC_IP,
        SCREEN_ON_OFF,
        SPEED_TEST,
        SYSTEM_STATUS,
        TEMPERATURE,
        TIME,
        UDP_TEST,
        WIFI_ON_OFF
    }
}
