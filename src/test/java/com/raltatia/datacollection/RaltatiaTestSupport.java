/*
 * Base class for the SDK's Robolectric tests: it resets the SDK's static and singleton state
 * before each test and closes the static database handles after each test. setUpLibrary gives the
 * SDK this test's application, grants the permissions, and installs a default config. It then
 * empties the routine manager's state, schedules and sessions, and closes any handles still open.
 * startFromFreshInstall goes further and also drops the alarm database, the processor's config and
 * the receiver's registered context. Subclasses therefore start each test with no routines and no
 * open databases.
 */
package com.raltatia.datacollection;

import android.Manifest;
import android.app.Application;

import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.routines.CollectionRoutineProcessor;
import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.schedules.monitors.DeviceStateReceiver;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.sending.SendingDatabase;
import com.raltatia.datacollection.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Points the library at this test's application, grants the permissions the measurements need,
 * drops the routines an earlier test (or the app's start) registered, and closes the databases
 * each test opens.
 */
public abstract class RaltatiaTestSupport {

    /**
     * Set anew for each test from Robolectric's runtime application.
     */
    protected Application app;

    @Before
    public void setUpLibrary() {
        app = RuntimeEnvironment.getApplication();
        // The SDK reads its context from this static field, which would otherwise still point at
        // an earlier test's application.
        RaltaTiaNdcSdk.context = app;
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE);
        // A new default ConfigImpl replaces any fields an earlier test changed on the shared
        // config.
        ConfigManager.getInstance().config = new ConfigImpl();
        RoutineManager routines = RoutineManager.SingletonHolder.instance;
        routines.clearRoutineState();
        routines.clearSchedules();
        routines.clearSessions();
        // Also run before the test, so that handles an earlier test left open are closed before
        // this one starts.
        closeDatabases();
    }

    /** Static SDK state outlives a test: this starts the collection engine as on a fresh install. */
    public static void startFromFreshInstall(Application app) {
        Utils.setContext(app);
        // Both the instance and the database handle are nulled, so no reference to the earlier
        // alarm store remains.
        AlarmDatabase.instance = null;
        AlarmDatabase.database = null;
        RoutineManager routines = RoutineManager.SingletonHolder.instance;
        routines.clearRoutineState();
        routines.clearSchedules();
        routines.clearSessions();
        ConfigManager.getInstance().config = new ConfigImpl();
        // Clearing the processor's config and the receiver's context drops what an earlier run
        // left on these singletons.
        CollectionRoutineProcessor.InstanceHolder.instance.config = null;
        DeviceStateReceiver.getInstance().registeredContext = null;
    }

    @After
    public void closeDatabases() {
        // Each handle is closed before its reference is dropped. Nulling alone would leave the
        // SQLite connection open.
        if (MeasurementDatabase.database != null) {
            MeasurementDatabase.database.close();
        }
        if (SendingDatabase.sqliteDatabase != null) {
            SendingDatabase.sqliteDatabase.close();
        }
        MeasurementDatabase.database = null;
        SendingDatabase.sqliteDatabase = null;
        // The cached SendingDatabase instance is dropped as well, so no object keeps using the
        // handle closed above.
        SendingDatabase.instance = null;
    }
}
