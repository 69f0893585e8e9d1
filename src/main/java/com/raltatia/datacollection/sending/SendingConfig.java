/*
 * Decides whether a measurement type is uploaded as soon as it is saved, based on the type names
 * listed in the shared config.
 */
package com.raltatia.datacollection.sending;

import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.measurements.MeasurementManager;

/**
 * Says which measurement types send their rows right after saving them.
 */
public class SendingConfig {

    public static class InstanceHolder {
        public static final SendingConfig instance = new SendingConfig();
    }

    /**
     * Stays null until set, and shouldSend returns false for every type meanwhile.
     */
    public ConfigImpl config;

    public boolean shouldSend(MeasurementManager.MeasurementClass type) {
        // Compared by enum name, so config entries must match the constant names exactly.
        return config != null && config.immediateSendTypes.contains(type.name());
    }
}
