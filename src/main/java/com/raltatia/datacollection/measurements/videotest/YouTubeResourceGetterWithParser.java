/*
 * Replaces the query-parameter lookup with a pluggable YoutubeParser while keeping the fetch and
 * error handling of its parent.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.datacollection.utils.NetworkDetector;

/**
 * Fetches the video info resource and lets the parser find the stream URL in it.
 */
public class YouTubeResourceGetterWithParser extends YouTubeResourceGetter {

    public final YoutubeParser parser;

    public YouTubeResourceGetterWithParser(NetworkDetector networkDetector, String resource, YoutubeParser parser) {
        // Passes false because its parse override never reads the flag.
        super(networkDetector, resource, false);
        this.parser = parser;
    }

    @Override
    public String parse(String info) {
        return parser.parse(info);
    }
}
