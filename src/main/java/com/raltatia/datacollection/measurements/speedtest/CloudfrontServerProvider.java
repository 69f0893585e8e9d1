/*
 * Upload server whose request body opens with an id form field; getPayload gives that prefix, and
 * the random data follows it.
 */
package com.raltatia.datacollection.measurements.speedtest;

import com.raltatia.datacollection.configurations.Endpoint;

/**
 * A Cloudfront server. Its uploads start with a form field naming the test, then the random data.
 */
public abstract class CloudfrontServerProvider extends ServerProvider {

    /**
     * Fixed per instance: the hex of nanoTime at construction. For example, 255 gives "ff" and the
     * prefix "id=ff&data=".
     */
    public final String uploadId = Long.toHexString(System.nanoTime());

    public CloudfrontServerProvider(Endpoint endpoint) {
        super(endpoint);
    }

    public String getPayload() {
        return "id=" + uploadId + "&data=";
    }
}
