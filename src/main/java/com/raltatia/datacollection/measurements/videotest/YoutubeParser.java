package com.raltatia.datacollection.measurements.videotest;

/**
 * Finds the stream URL in a video info answer (a URL-encoded query string).
 */
public interface YoutubeParser {
    /**
     * @return the stream URL, or null if the info holds none
     */
    String parse(String info);
}
