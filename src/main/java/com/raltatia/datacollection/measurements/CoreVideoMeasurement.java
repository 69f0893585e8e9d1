package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.base.TimeFixedLocation;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.speedtest.TestCancelListener;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.Cancellable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.videotest.IntensiveDataOffTransferable;
import com.raltatia.datacollection.measurements.videotest.VideoMeasurement;
import com.raltatia.datacollection.measurements.videotest.VideoTest;
import com.raltatia.datacollection.measurements.videotest.VideoTestListener;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the core, public IP, location and video measurements together and stores their combined
 * result as one row in the "video" table.
 */
@Expose
public class CoreVideoMeasurement extends IntensiveDataOffTransferable
        implements SingleMeasurement, HasRequiredListeners, HasDbTable, Cancellable {

    /**
     * Static, so the flag is shared by every instance. perform() returns at once while it is set,
     * and onComplete clears it.
     */
    public static AtomicBoolean running = new AtomicBoolean(false);
    public CoreVideoMeasurementResult result;
    public transient TestCompletionListener completionListener;
    public transient TestCancelListener cancelListener;

    public transient VideoTest videoTest;
    public PublicIpMeasurement publicIpMeasurement;
    public CoreMeasurement coreMeasurement;
    public VideoMeasurement videoMeasurement;
    public LocationMeasurement locationMeasurement;

    public transient VideoTestListener videoTestListener;

    @Override
    public Database getDatabase() {
        return CoreVideoDatabase.getInstance();
    }

    @Override
    public void deleteRange(int rowIdStartInclusive, int rowIdEndInclusive) {
        // makes sure the shared database has been set up
        CoreVideoDatabase.getInstance();
        SQLiteDatabase db = CoreVideoDatabase.db;
        // Both bounds are inclusive. Vacuum then shrinks the file after the rows are deleted.
        DbUtils.execSqlQuietly(db, "delete from video where _id >= " + rowIdStartInclusive + " AND _id <= " + rowIdEndInclusive);
        DbUtils.execSqlQuietly(db, "vacuum;");
    }

    @Override
    public Cursor queryLatest() {
        // makes sure the shared database has been set up
        CoreVideoDatabase.getInstance();
        // Returns at most the 1000 newest rows, newest first.
        return CoreVideoDatabase.db.rawQuery("select * from video order by _id desc limit 1000", null);
    }

    @Override
    public String getTableName() {
        return "video";
    }

    @Override
    public Set<ContinuousMonitor> getRequiredListeners() {
        // Uses a fresh CoreMeasurement because the coreMeasurement field is only assigned in
        // perform().
        return new CoreMeasurement().getRequiredListeners();
    }

    @Override
    public int getTimeRequired() {
        return Math.max(coreMeasurement.getTimeRequired(), 2500);
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST;
    }

    @Override
    @Expose
    public void perform(MeasurementInstruction instruction) {

        VideoMeasurementInstruction videoMeasurementInstruction;

        // Any other instruction is wrapped, so the rest of this method always works with a
        // VideoMeasurementInstruction.
        if (instruction instanceof VideoMeasurementInstruction) {
            videoMeasurementInstruction = (VideoMeasurementInstruction) instruction;
        } else {
            videoMeasurementInstruction = new VideoMeasurementInstruction(instruction);
        }

        if (null == videoMeasurementInstruction) {
            return;
        }

        if (running.getAndSet(true)) {
            return;
        }

        onMeasurementStarted();

        // The sub-measurements run from a copy marked not to save. Only the combined row below is
        // written.
        MeasurementInstruction coreInstruction = new MeasurementInstruction(videoMeasurementInstruction);
        coreInstruction.shouldSave = false;

        // one count each for the core, public IP and location measurements
        final CountDownLatch latch = new CountDownLatch(3);

        videoMeasurementInstruction.startTime = System.currentTimeMillis();

        // Without a video test from a subclass, the YouTube one of the config is played.
        if (videoTest == null) {
            videoTest = new CoreYoutubeExoPlayerVideoMeasurement().createVideoTest();
        }
        videoMeasurement = new VideoMeasurement(videoTest);
        videoTestListener = videoMeasurementInstruction.videoTestListener;
        videoMeasurement.addVideoTestListener(videoTestListener);

        coreMeasurement = new CoreMeasurement();
        coreMeasurement.perform(coreInstruction);
        // Each listener removes itself before counting down, so each sub-measurement counts once.
        coreMeasurement.addOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                coreMeasurement.removeOnFinishListener(this);
                latch.countDown();
            }
        });

        publicIpMeasurement = new PublicIpMeasurement();
        publicIpMeasurement.perform(coreInstruction);
        publicIpMeasurement.addOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                publicIpMeasurement.removeOnFinishListener(this);
                latch.countDown();
            }
        });

        locationMeasurement = new LocationMeasurement();
        locationMeasurement.perform(coreInstruction);
        locationMeasurement.addOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                locationMeasurement.removeOnFinishListener(this);
                latch.countDown();
            }
        });

        completionListener = new TestCompletionListener() {
            @Override
            public void onComplete() {
                try {
                    // Waits for the three sub-measurements for at most getTimeRequired() ms.
                    // After a timeout or interrupt it goes on with whatever results exist.
                    latch.await(getTimeRequired(), TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }

                // Builds and saves one combined result for each core result. Each pass overwrites
                // the result field, so only the last one is kept there.
                for (GenericMeasurementResult generalMeasurementResult : CoreVideoMeasurement
                        .this.coreMeasurement.getResults().values()) {
                    if (generalMeasurementResult != null) {
                        generalMeasurementResult.name = videoMeasurementInstruction.name;

                        LocationMeasurementResult locationSubResult =
                                (LocationMeasurementResult) locationMeasurement.retrieveResult();
                        TimeFixedLocation location = locationSubResult.getLocationStore().getLocation();
                        // The location is attached only when a fix exists and its latitude is not
                        // 0. A latitude of 0 counts as no fix.
                        if (location != null && location.latitude != 0) {
                            generalMeasurementResult.subResults
                                    .put(LocationMeasurementResult.class, locationSubResult);
                        }
                    }

                    // Sub-results are keyed by class, so the video, core and public IP results
                    // each keep their own entry.
                    CoreVideoMeasurementResult.Builder builder = new CoreVideoMeasurementResult.Builder()
                            .addSubResult(videoMeasurement.result)
                            .addSubResult(generalMeasurementResult);
                    // Must run before publicIpMeasurement.result is read.
                    publicIpMeasurement.prepareResult();
                    result = new CoreVideoMeasurementResult(builder.addSubResult(publicIpMeasurement.result));

                    if (videoMeasurementInstruction.shouldSave) {
                        // makes sure the shared database has been set up
                        CoreVideoDatabase.getInstance();
                        ContentValues contentValues = new ContentValues();
                        // These values are put first, so any key the result also writes is
                        // overwritten by the result.
                        SemiVariable.putContentValues(contentValues);
                        contentValues.put(TimeMeasurementResult.SaveableField.TIME.getName(), videoMeasurementInstruction.startTime);
                        CoreVideoDatabase.db.insert("video", null, result.fillContentValues(contentValues));

                        ConfigImpl config = ConfigManager.getInstance().config;
                        SendingConfig sendingConfig = SendingConfig.InstanceHolder.instance;
                        sendingConfig.config = config;
                        // Sending starts immediately, and only for types the current config
                        // allows.
                        if (sendingConfig.shouldSend(getType())) {
                            Exceptions exceptions = Exceptions.from(PreferenceManager.InstanceHolder.instance);
                            SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.instance;
                            sendSingleDatabase.exceptions = exceptions;
                            sendSingleDatabase.initSending(
                                    getType(), CoreVideoMeasurement.this,
                                    CoreVideoDatabase.getInstance(),
                                    SendSingleDatabase.SendSchedule.IMMEDIATE,
                                    config);
                        }
                    }
                }

                // getAndSet lets only one caller clear the flag, so cleanup and
                // onMeasurementFinished run at most once.
                if (running.getAndSet(false)) {

                    if (videoMeasurement != null) {
                        videoMeasurement.removeCompletionListener(completionListener);
                        videoMeasurement.removeCancelListener(cancelListener);
                        videoMeasurement.removeVideoTestListener(videoTestListener);

                        completionListener = null;
                        cancelListener = null;
                        videoTestListener = null;
                    }
                    onMeasurementFinished();
                }
            }
        };

        // Registered before perform() so a completion during perform() still reaches this
        // listener.
        videoMeasurement.addCompletionListener(completionListener);
        videoMeasurement.perform(videoMeasurementInstruction);
    }

    @Override
    public Saveable retrieveResult() {
        return result;
    }
}
