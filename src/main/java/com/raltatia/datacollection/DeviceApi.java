package com.raltatia.datacollection;

/**
 * The device's API level checks, handed to the telephony helpers.
 */
public class DeviceApi {
}
