/*
 * Groups mutable test settings that the measurements read through ConfigManager's config;
 * CoreSpeedMeasurement probes uploadServers in insertion order and sizes its wait from
 * uploadDuration.
 */
package com.raltatia.datacollection.configurations;

import java.util.LinkedHashMap;

/**
 * Settings of the active network tests (upload, UDP, video), filled from the downloaded config.
 */
public class SpeedTestConfig {

    /**
     * Upload servers, name to URL. Names starting with "akamai" get an Akamai provider.
     */
    public LinkedHashMap<String, String> uploadServers = new LinkedHashMap<>();
    /**
     * Answers the current time as whole epoch seconds (Akamai providers sign their URL with it).
     */
    public String timeUrl = "https://time.akamai.com";
    /**
     * Milliseconds; CoreSpeedMeasurement adds 10000 to it for both its time budget and its wait.
     */
    public long uploadDuration = 10000;
    public int uploadThreads = 3;
    /**
     * Stops the upload early once this many bytes are sent; 0 means no cap.
     */
    public long uploadMaxBytes = 50000000;
    /**
     * Reads the speed from the OS traffic counters instead of the bytes written to the buffer.
     */
    public boolean useTrafficStats;

    /**
     * Empty until a config fills it in.
     */
    public String udpHost = "";
    public int udpPort;
    public int udpPackets = 20;
    public int udpTimeout = 1000;

    /**
     * CoreResourceVideoMeasurement formats this id into its URL template each time it runs.
     */
    public String videoId = "";
}
