package com.raltatia.datacollection.routines;

import android.content.Context;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.ConfigRepositoryImpl;
import com.raltatia.datacollection.configurations.ConfigResponse;
import com.raltatia.datacollection.configurations.NetworkConfigImpl;
import com.raltatia.datacollection.configurations.RemoteConfigDownloader;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.utils.PreferenceManager;

/**
 * Runs one remote config download. When the download succeeds, collection restarts;
 * onConfigDownloaded() is then called.
 */
public abstract class ConfigWrapperRunnable implements Runnable {

    public Context context;

    public ConfigWrapperRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        ConfigRepositoryImpl configRepository =
                new ConfigRepositoryImpl(
                        context,
                        Exceptions.from(PreferenceManager.InstanceHolder.instance),
                        new NetworkConfigImpl(),
                        Installation.getInstance());

        RemoteConfigDownloader configDownloader = RemoteConfigDownloader.SingletonHolder.instance;

        ConfigManager configManager = ConfigManager.InstanceHolder.instance;
        PreferenceManager preferenceManager = PreferenceManager.InstanceHolder.instance;

        ConfigResponse status = configDownloader.download(context, configRepository, configManager, preferenceManager);

        // Only status 1 restarts collection. The collection method is read from Installation after
        // the download.
        if (status.status == ConfigResponse.STATUS_DOWNLOADED) {
            int currentMethod = Installation.getInstance().getCollectionMethod();
            CollectionRoutineProcessor.InstanceHolder.instance.startDataCollection(currentMethod);
        }

        // Called whatever the status, but not when download() or startDataCollection() throws.
        onConfigDownloaded();
    }

    public abstract void onConfigDownloaded();
}
