/*
 * Holds mutable per-instance download settings, which default to the static path and the
 * platform's one-day alarm interval.
 */
package com.raltatia.datacollection.configurations;

import android.app.AlarmManager;

/**
 * Network parameters of the config download: where the config lives below the API URL, and how
 * long a downloaded config is kept before the next download.
 */
public class NetworkConfigImpl {

    /**
     * Path of the config below Exceptions.getApiUrl().
     */
    public static String CONFIG_PATH = "config/";

    public String path = CONFIG_PATH;
    /**
     * In milliseconds; RemoteConfigDownloader compares it with the time since the last download.
     */
    public long refreshInterval = AlarmManager.INTERVAL_DAY;
}
