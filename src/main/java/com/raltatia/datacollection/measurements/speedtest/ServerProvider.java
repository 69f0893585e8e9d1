/*
 * Wraps one configured Endpoint and exposes its name and URL; subclasses add their server's
 * request format.
 */
package com.raltatia.datacollection.measurements.speedtest;

import com.raltatia.datacollection.configurations.Endpoint;

/**
 * A test server: its name (stored as the CDN of the result) and the URL the test talks to.
 */
public abstract class ServerProvider {

    public final Endpoint endpoint;

    public ServerProvider(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public String getName() {
        return endpoint.name;
    }

    public String getUrl() {
        return endpoint.url;
    }
}
