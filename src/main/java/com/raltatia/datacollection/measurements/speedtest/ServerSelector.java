/*
 * Chooses among servers using a latency map filled elsewhere. selectServer scans the given names
 * and keeps the lowest non-negative latency, and getServerUrl maps the chosen name to its upload
 * URL from the config.
 */
package com.raltatia.datacollection.measurements.speedtest;

import com.raltatia.datacollection.configurations.SpeedTestConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Picks the test server with the lowest measured latency among the configured ones.
 */
public class ServerSelector {

    public final SpeedTestConfig config;
    /**
     * Server name to latency in ms, -1 for a failed probe.
     */
    public final Map<String, Long> latencyTestResults;
    public final List<String> serverNames;
    public final Random random = new Random();
    public String serverName;

    public ServerSelector(SpeedTestConfig config, Map<String, Long> latencyTestResults) {
        this.config = config;
        this.latencyTestResults = latencyTestResults;
        // A copy of the config's upload server names, in the map's key order.
        this.serverNames = new ArrayList<>(config.uploadServers.keySet());
    }

    /**
     * @return the listed name with the lowest successful latency, or "invalid-server-name"
     */
    public String selectServer(List<String> names) {
        String best = "invalid-server-name";
        long bestLatency = Long.MAX_VALUE;
        for (String name : names) {
            Long latency = latencyTestResults.get(name);
            // Skips names with no result and failed probes (negative). The strict < keeps the
            // first of equal latencies: A=40, B=40, C=-1 picks A. If no name is usable, the
            // placeholder is returned.
            if (latency != null && latency >= 0 && latency < bestLatency) {
                best = name;
                bestLatency = latency;
            }
        }
        return best;
    }

    /**
     * @return the server's URL for the test type, or "" for an unknown name
     */
    public String getServerUrl(String name, GenericTest.TestType type) {
        // The type argument is not consulted; the URL always comes from uploadServers.
        String url = config.uploadServers.get(name);
        return url == null ? "" : url;
    }
}
