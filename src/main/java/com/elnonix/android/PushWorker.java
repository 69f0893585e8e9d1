package com.elnonix.android;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.work.coroutines.g_2;

import app.telescope.service.TelescopeService;

/**
 * WorkManager job that refreshes and starts TelescopeService, returning the same result, built
 * from g_2.b, whenever doWork returns normally.
 */
public class PushWorker extends Worker {
    public PushWorker(Context appContext, WorkerParameters workerParameters) {
        super(appContext, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        TelescopeService.getInstance(getApplicationContext()).refreshAndStart();
        return new ListenableWorker.Result.c_2(g_2.b);
    }
}
