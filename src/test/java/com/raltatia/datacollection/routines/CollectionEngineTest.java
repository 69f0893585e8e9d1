/*
 * Tests the collection engine through its singletons. RoutineManager holds named routines;
 * CollectionRoutineProcessor starts, stops and clears collection and decides whether this app
 * collects; PeriodicReceiver and OneShotReceiver report which alarms are armed; PreferenceManager
 * holds the stored flags. Config comes from StandInServer through ConfigWrapperRunnable or
 * RemoteConfigDownloader, and each test follows it into routines, alarms and the sending job.
 * Because this state is static, reset starts every test from a fresh install and is also called
 * mid-test.
 */
package com.raltatia.datacollection.routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.ConfigRepositoryImpl;
import com.raltatia.datacollection.configurations.NetworkConfigImpl;
import com.raltatia.datacollection.configurations.RemoteConfigDownloader;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;
import com.raltatia.datacollection.sending.SendingCoreService;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RoutineManager routines = RoutineManager.SingletonHolder.instance;
    private final CollectionRoutineProcessor processor = CollectionRoutineProcessor.InstanceHolder.instance;
    private final PreferenceManager preferenceManager = PreferenceManager.InstanceHolder.instance;

    /** Static SDK state outlives a test: start each one from a fresh install. */
    @Before
    public void reset() {
        RaltatiaTestSupport.startFromFreshInstall(app);
    }

    private SharedPreferences prefs() {
        return preferenceManager.getPreferences();
    }

    /** The README example: set the context, refresh the config, and collection starts. */
    @Test
    public void configRefreshStartsCollection() throws Exception {
        StandInServer.start();
        final boolean[] downloaded = {false};
        // run completes the download before returning, which is why the flag can be checked
        // straight after.
        new ConfigWrapperRunnable(app) {
            @Override
            public void onConfigDownloaded() {
                downloaded[0] = true;
            }
        }.run();

        assertTrue(downloaded[0]);
        // values of stubs/data/raltatia-config.json
        assertEquals(21600000, ConfigManager.getInstance().config.getSpeedPeriod());
        assertEquals(1, Installation.getInstance().getCollectionMethod());
        assertTrue(prefs().getBoolean("pref_data_collection_enabled", false));
        // The downloaded config yields these six routines and neither a udp nor a location
        // routine.
        for (String name : new String[]{"cells", "speeds", "speeds_oneshot", "speeds_wifi", "video", "daily"}) {
            assertNotNull(name, routines.getRoutine(name));
        }
        assertNull(routines.getRoutine("udp"));
        assertNull(routines.getRoutine("location"));
        // REFRESH_BASE_ROUTINES armed the routines started by DEVICE_BOOT; cells waits for SCREEN_ON
        assertTrue(PeriodicReceiver.getInstance().isArmed("speeds", 21600000));
        assertTrue(OneShotReceiver.getInstance().isArmed("speeds_oneshot"));
        assertFalse(PeriodicReceiver.getInstance().isArmed("cells", 900000));
        // The sending job is scheduled with a minimum latency of 60000 ms.
        assertEquals(60000, shadowOf(app.getSystemService(JobScheduler.class))
                .getPendingJob(SendingCoreService.JOB_ID).getMinLatencyMillis());

        // a fresh process: the first alarm brings back the stored config and the routines
        reset();
        // The intent names a routine, "gone", that does not exist. The receiver still reloads the
        // stored config and routines, so the speed period and "speeds" are back.
        new PeriodicReceiver().onReceive(app, new Intent().setData(Uri.fromParts("routine", "gone", null)));
        assertEquals(21600000, ConfigManager.getInstance().config.getSpeedPeriod());
        assertNotNull(routines.getRoutine("speeds"));
    }

    @Test
    public void configRefreshKeepsRecentConfigAndSurvivesFailure() throws Exception {
        StandInServer.start();
        RemoteConfigDownloader downloader = RemoteConfigDownloader.SingletonHolder.instance;
        ConfigRepositoryImpl repository = new ConfigRepositoryImpl(app, Exceptions.from(preferenceManager),
                new NetworkConfigImpl(), Installation.getInstance());
        ConfigManager manager = ConfigManager.getInstance();
        // Status 1 is a fresh download. Status 0 means the stored config was reused without a
        // request, and -1 means a download was attempted and failed.
        assertEquals(1, downloader.download(app, repository, manager, preferenceManager).status);

        // recent: the stored config comes back without a request (nothing answers on port 1)
        manager.config = new ConfigImpl();
        // Pointing the API at port 1 makes any request fail, so a status of 0 with speed still
        // enabled proves no request was made.
        repository.exceptions.apiUrl = "http://localhost:1/raltatia/";
        assertEquals(0, downloader.download(app, repository, manager, preferenceManager).status);
        assertTrue(manager.config.isSpeedEnabled());

        // clearRoutines() makes the next refresh download; a failed one keeps the config
        processor.clearRoutines();
        assertEquals(-1, downloader.download(app, repository, manager, preferenceManager).status);
        assertTrue(manager.config.isSpeedEnabled());
        repository.exceptions.apiUrl = Exceptions.API_URL;
    }

    @Test
    public void startStopAndClearCollection() {
        ConfigImpl config = ConfigManager.getInstance().config;
        config.speedEnabled = true;
        config.oneShotSpeedEnabled = true;
        // Mode 1 with speed and one-shot speed enabled stores runSpeed as 2. It arms speeds at
        // speedPeriod, speeds_oneshot, and daily at 86400000 ms, one day.
        processor.startDataCollection(1);
        assertEquals(2, prefs().getInt("runSpeed", 0));
        assertTrue(PeriodicReceiver.getInstance().isArmed("speeds", config.speedPeriod));
        assertTrue(OneShotReceiver.getInstance().isArmed("speeds_oneshot"));
        assertTrue(PeriodicReceiver.getInstance().isArmed("daily", 86400000L));

        // switched off: the routines go and their alarms are cancelled; without the base location
        // schedule, speed brings its own location routine and cells goes
        config.oneShotSpeedEnabled = false;
        config.locationScheduled = false;
        processor.startDataCollection(1);
        assertFalse(OneShotReceiver.getInstance().isArmed("speeds_oneshot"));
        assertNull(routines.getRoutine("cells"));
        assertTrue(PeriodicReceiver.getInstance().isArmed("location", config.speedPeriod));
        config.speedEnabled = false;
        processor.startDataCollection(1);
        assertNull(routines.getRoutine("speeds"));
        assertFalse(PeriodicReceiver.getInstance().isArmed("speeds", config.speedPeriod));
        // Once speed is off, the location alarm is cancelled along with speeds, so the location
        // routine belonged to speed.
        assertFalse(PeriodicReceiver.getInstance().isArmed("location", config.speedPeriod));

        // -1 only records collection as off; 0 clears routines, alarms and the download time
        processor.startDataCollection(-1);
        assertFalse(prefs().getBoolean("pref_data_collection_enabled", true));
        assertNotNull(routines.getRoutine("daily"));
        // The download time is set to 5 so that clearing it to 0 can be observed.
        prefs().edit().putLong("config_download_time", 5L).apply();
        processor.startDataCollection(0);
        assertNull(routines.getRoutine("daily"));
        assertEquals(-1, AlarmDatabase.getInstance().getPeriod("daily"));
        assertEquals(0, preferenceManager.getConfigDownloadTime());
        // The read's default of 2 means a missing key would fail, so runSpeed must actually be
        // stored as 0.
        assertEquals(0, prefs().getInt("runSpeed", 2));
    }

    @Test
    public void partnerElection() {
        // the host's own IS_DATA_COLLECTOR receiver makes it the lowest name
        assertTrue(processor.shouldRunCollection());
        // "com.zzz.partner" sorts after the host, so the host still collects. "com.aaa.partner"
        // sorts before it and takes over.
        addCollector("com.zzz.partner");
        assertTrue(processor.shouldRunCollection());
        addCollector("com.aaa.partner");
        assertFalse(processor.shouldRunCollection());

        // With the aaa collector gone, the host is the lowest name again.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(DataCollectorReceiver.ACTION), "com.aaa.partner");
        assertTrue(processor.shouldRunCollection());
        // a fixed partner outranks every name
        PackageInfo speedApp = new PackageInfo();
        speedApp.packageName = "meteor.test.and.grade.internet.connection.speed";
        shadowOf(app.getPackageManager()).installPackage(speedApp);
        assertFalse(processor.shouldRunCollection());

        // With no SDK context the processor declines to collect; Utils.setContext(app) puts a
        // context back for the rest of the run.
        RaltaTiaNdcSdk.context = null;
        assertFalse(processor.shouldRunCollection());
        Utils.setContext(app);
    }

    /**
     * Registers a resolver entry for DataCollectorReceiver.ACTION under the package, which is how
     * the processor sees another collector.
     */
    private void addCollector(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Receiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DataCollectorReceiver.ACTION), info);
    }
}
