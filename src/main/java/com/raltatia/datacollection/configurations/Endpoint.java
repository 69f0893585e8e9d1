/*
 * Pairs a display name with a URL in an immutable value object; neither field is checked for null.
 */
package com.raltatia.datacollection.configurations;

/**
 * A named server address, e.g. the upload server picked for a speed test.
 */
public class Endpoint {

    public final String name;
    public final String url;

    public Endpoint(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
