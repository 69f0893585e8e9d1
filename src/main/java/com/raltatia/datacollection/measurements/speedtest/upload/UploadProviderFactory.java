/*
 * Mutable holder for a ServerSelector; it has no methods, and the field stays null until assigned.
 */
package com.raltatia.datacollection.measurements.speedtest.upload;

import com.raltatia.datacollection.measurements.speedtest.ServerSelector;

/**
 * Holds the server selector of the current upload test.
 */
public class UploadProviderFactory {

    public ServerSelector serverSelector;
}
