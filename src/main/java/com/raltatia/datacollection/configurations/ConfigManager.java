package com.raltatia.datacollection.configurations;

/**
 * Holds the current config; the config download replaces or fills it.
 */
public class ConfigManager {

    public static final class InstanceHolder {
        public static final ConfigManager instance = new ConfigManager();
    }

    public ConfigImpl config = new ConfigImpl();

    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }
}
