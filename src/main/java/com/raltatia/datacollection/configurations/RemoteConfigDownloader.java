/*
 * Decides between reusing the stored config and fetching a new one, and installs the parsed result
 * by assigning ConfigManager's config field. download reads the last download time through
 * PreferenceManager, restore parses the JSON kept under PREF_CONFIG, and both paths end in
 * install. Both entry points are synchronized on the instance, so a restore cannot interleave with
 * a download on the same object.
 */
package com.raltatia.datacollection.configurations;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltatia.datacollection.utils.PreferenceManager;

import java.io.IOException;

import org.json.JSONException;

/**
 * Keeps the config current: downloads it when the last download is older than the refresh
 * interval, stores it in the SDK preferences and hands it to ConfigManager.
 */
public class RemoteConfigDownloader {

    /**
     * The last downloaded config, as answered.
     */
    public static final String PREF_CONFIG = "config_json";

    /**
     * The shared instance is built when the holder class is first accessed.
     */
    public static final class SingletonHolder {
        public static final RemoteConfigDownloader instance = new RemoteConfigDownloader();
    }

    /**
     * A stored config younger than the refresh interval is handed over again without a request;
     * clearRoutines() resets "config_download_time" to 0, so the next call downloads. A download
     * time in the future counts as old.
     */
    public synchronized ConfigResponse download(Context context, ConfigRepositoryImpl repository,
                                                ConfigManager configManager, PreferenceManager preferenceManager) {
        SharedPreferences prefs = preferenceManager.getPreferences();
        long now = System.currentTimeMillis();
        long lastDownload = preferenceManager.getConfigDownloadTime();
        try {
            // Example: with a one-day interval and a download three hours ago, both time checks
            // pass and restore reuses the stored JSON; if nothing is stored, restore returns false
            // and the code goes on to fetch.
            if (lastDownload <= now && now - lastDownload < repository.networkConfig.refreshInterval
                    && restore(repository, configManager, preferenceManager)) {
                return new ConfigResponse(ConfigResponse.STATUS_UP_TO_DATE);
            }

            // The new JSON is parsed before anything is written, so a failed fetch or parse leaves
            // the stored JSON, the download time and the installed config as they were.
            String json = repository.fetch();
            ConfigImpl config = repository.read(json);
            // apply() writes in the background; the stored time is the start of this call, not the
            // end of the fetch.
            prefs.edit().putString(PREF_CONFIG, json).putLong("config_download_time", now).apply();
            install(config, configManager);
            return new ConfigResponse(ConfigResponse.STATUS_DOWNLOADED);
        } catch (IOException | JSONException | RuntimeException e) {
            return new ConfigResponse(ConfigResponse.STATUS_FAILED);
        }
    }

    /**
     * Hands the stored config to ConfigManager again.
     *
     * @return false when no config is stored
     */
    public synchronized boolean restore(ConfigRepositoryImpl repository, ConfigManager configManager,
                                        PreferenceManager preferenceManager) throws JSONException {
        String stored = preferenceManager.getPreferences().getString(PREF_CONFIG, null);
        if (stored == null) {
            return false;
        }
        install(repository.read(stored), configManager);
        return true;
    }

    public final void install(ConfigImpl config, ConfigManager configManager) {
        configManager.config = config;
    }
}
