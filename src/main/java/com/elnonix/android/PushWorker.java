package com.elnonix.android;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.telescope.service.TelescopeService;

/**
 * WorkManager job that refreshes and starts TelescopeService, returning the same result, built
 * from Data.EMPTY, whenever doWork returns normally.
 */
public class PushWorker extends Worker {
    public PushWorker(Context appContext, WorkerParameters workerParameters) {
        super(appContext, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        TelescopeService.getInstance(getApplicationContext()).refreshAndStart();
        return ListenableWorker.Result.success(Data.EMPTY);
    }
}
