/*
 * On newer releases, sends the first core reading once its delay has passed. startSending
 * schedules a job that waits the delay and needs a network. onStartJob runs sendCoreReading on a
 * new thread and reports the outcome with jobFinished, asking for a reschedule when the send
 * failed. sendCoreReading is also called directly by SendingCoreReceiver. It uploads the core
 * table through the shared SendSingleDatabase and sets the first-reading preference on success.
 */
package com.raltatia.datacollection.sending;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.CoreMeasurement;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.utils.LoggingUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

/**
 * Sends the first core reading once its delay has passed, as a job (Oreo and later; earlier
 * releases use SendingCoreReceiver). A failed send is retried by the job scheduler. Once the
 * backend takes the rows, "is_first_core_reading_sent" is set and no first send is scheduled again.
 */
public class SendingCoreService extends JobService {

    /**
     * With a fixed id, a new schedule call replaces any pending job with this id rather than
     * queuing a second one.
     */
    public static final int JOB_ID = 71000001;

    public static void startSending(Context context, long delayMs) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job waits at least delayMs and then also waits until some network is connected, so
        // it never starts offline.
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, SendingCoreService.class))
                .setMinimumLatency(delayMs)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        String msg = "onStartJob() called with:" + LoggingUtils.describeJobParameters(params);
        // Initialisation runs on the job's thread before the worker starts.
        Utils.initFromService(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // needsReschedule is the inverse of the result. An empty core table also returns
                // false, so it is retried by the scheduler's backoff, just like a failed upload.
                jobFinished(params, !sendCoreReading());
            }
        }, "SENDING_CORE").start();
        // Returning true tells the system the work continues on another thread, and the job stays
        // active until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule when it stops the job early, for example
        // when the network goes away.
        return true;
    }

    /**
     * Sends the core rows now, on the calling thread; true when the backend took them.
     */
    public static boolean sendCoreReading() {
        PreferenceManager prefs = PreferenceManager.InstanceHolder.instance;
        SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.instance;
        // The credentials must be set before initSending, which reads them from the shared
        // instance.
        sendSingleDatabase.exceptions = Exceptions.from(prefs);
        CoreMeasurement core = new CoreMeasurement();
        boolean sent = sendSingleDatabase.initSending(core.getType(), core, MeasurementDatabase.getInstance(), SendSingleDatabase.SendSchedule.CORE, ConfigManager.getInstance().config);
        if (sent) {
            // The flag is written only when the backend accepted the rows. apply persists it
            // asynchronously.
            prefs.getPreferences().edit().putBoolean("is_first_core_reading_sent", true).apply();
        }
        return sent;
    }
}
