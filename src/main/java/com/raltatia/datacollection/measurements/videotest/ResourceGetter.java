/*
 * Abstracts where the stream URL comes from; VideoTest calls getResourceUrl first and
 * getNetworkType right after it.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.datacollection.utils.NetworkType;

import java.io.IOException;

/**
 * Finds the URL of the video stream to play.
 */
public interface ResourceGetter {
    String getResourceUrl() throws IOException;

    /**
     * @return the network the resource was fetched on, null before getResourceUrl()
     */
    NetworkType getNetworkType();
}
