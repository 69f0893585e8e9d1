/*
 * Carries the outcome of one config download as an immutable int code, which
 * RemoteConfigDownloader.download returns to its caller.
 */
package com.raltatia.datacollection.configurations;

/**
 * Outcome of one config download.
 */
public class ConfigResponse {

    /**
     * A new config was downloaded and is now held by ConfigManager.
     */
    public static final int STATUS_DOWNLOADED = 1;
    /**
     * The last download is recent enough; the stored config is held by ConfigManager again.
     */
    public static final int STATUS_UP_TO_DATE = 0;
    /**
     * The download failed; ConfigManager keeps the config it had.
     */
    public static final int STATUS_FAILED = -1;

    /**
     * One of the STATUS_ constants; the constructor does not check the value it is given.
     */
    public final int status;

    public ConfigResponse(int status) {
        this.status = status;
    }
}
