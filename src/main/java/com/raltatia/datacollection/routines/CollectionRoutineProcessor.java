package com.raltatia.datacollection.routines;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.Config;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.CoreMeasurement;
import com.raltatia.datacollection.measurements.CoreSpeedMeasurement;
import com.raltatia.datacollection.measurements.CoreVideoMeasurement;
import com.raltatia.datacollection.measurements.base.EmptyMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.udptest.CoreUdpMeasurement;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.TimeBasedSchedule;
import com.raltatia.datacollection.schedules.monitors.DeviceStateReceiver;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;
import com.raltatia.datacollection.sending.DailySendingConfig;
import com.raltatia.datacollection.sending.SendingCoreReceiver;
import com.raltatia.datacollection.sending.SendingCoreService;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import java.util.List;

/**
 * Manages the different routines for data collection.
 */
public class CollectionRoutineProcessor {

    //region Constants

    /**
     * Name of the Screen Session Routine
     */
    private static final String ROUTINE_SCREEN_SESSION = "screen_session";
    /**
     * Name of the Cell Measurement Routine
     */
    private static final String ROUTINE_CELLS = "cells";
    /**
     * Name of the Wifi Measurement Routine
     */
    private static final String ROUTINE_WIFI = "wifi";
    /**
     * Name of the Power Measurement Routine
     */
    private static final String ROUTINE_POWER = "power_session";
    /**
     * Name of the Speed Measurement Routine
     */
    private static final String ROUTINE_SPEED = "speeds";
    /**
     * Name of the OneShot Speed Measurement Routine.
     */
    private static final String ROUTINE_SPEED_ONESHOT = "speeds_oneshot";
    /**
     * Name of the WifiSpeed Measurement Routine
     */
    private static final String ROUTINE_WIFI_SPEED = "speeds_wifi";
    /**
     * Name of the Speed Measurement-Location Routine
     */
    private static final String ROUTINE_SPEED_LOCATION = "location";
    /**
     * Name of the UDP Measurement Routine
     */
    private static final String ROUTINE_UDP = "udp";
    /**
     * Name of the UDP Measurement-Location Routine
     */
    private static final String ROUTINE_UDP_LOCATION = "location_udp";
    /**
     * Name of the WifiUDP Measurement Routine
     */
    private static final String ROUTINE_WIFI_UDP = "udp_wifi";
    /**
     * Name of the Video Measurement Routine
     */
    private static final String ROUTINE_VIDEO = "video";
    /**
     * Name of the Video-location Measurement Routine
     */
    private static final String ROUTINE_VIDEO_LOCATION = "location_video";
    /**
     * Name of the WifiVideo Measurement Routine
     */
    private static final String ROUTINE_WIFI_VIDEO = "video_wifi";
    /**
     * Name of the Daily Event Routine
     */
    private static final String DAILY_NAME = "daily";
    /**
     * Name of the calls routine
     */
    private static final String ROUTINE_CALL = "calls";
    /**
     * Name of the in call routine
     */
    private static final String ROUTINE_IN_CALL = "in_call";

    //endregion

    //region Fields

    public final RoutineManager routineManager = RoutineManager.SingletonHolder.instance;
    /**
     * Loaded lazily by getConfig() and replaced on every startDataCollection() call; once set,
     * getConfig() keeps returning this instance.
     */
    public Config config;

    //endregion

    //region Public Methods

    /**
     * Based on the provided config it will start running data collection routines
     * for the corresponding data collection method
     *
     * @param locationDelay - Initial delay for location measurement
     * @param locationPeriod - Interval between the location measurement runs
     */
    public void startRoutines(int locationDelay, int locationPeriod) {
        // These five routines are dropped on every call, before the partner check; this method
        // never adds any of them back.
        routineManager.removeRoutine(ROUTINE_SCREEN_SESSION);
        routineManager.removeRoutine(ROUTINE_CALL);
        routineManager.removeRoutine(ROUTINE_POWER);
        routineManager.removeRoutine(ROUTINE_WIFI);
        routineManager.removeRoutine(ROUTINE_IN_CALL);

        // When another package should collect instead, clearRoutines() wipes routine state,
        // schedules, sessions and stored alarms. The early return then skips every routine below,
        // including the daily one.
        if (!shouldRunCollection()) {
            // all SDKs with higher order will not run
            clearRoutines();
            return;
        }
        DeviceStateReceiver.getInstance().register(RaltaTiaNdcSdk.context);

        // If location is scheduled we run the cells routine
        if (getConfig().isLocationScheduled()) {

            CoreMeasurement cellsMeasurement = new CoreMeasurement();
            // Cells is scheduled from SCREEN_ON with the location delay and period, and a
            // SCREEN_OFF session is added as its interrupter.
            SchedulePeriodic schedule = new SchedulePeriodic(
                    ScheduleManager.Event.SCREEN_ON,
                    locationDelay,
                    locationPeriod
            );
            Routine routineCells = new Routine.Builder()
                    .setName(ROUTINE_CELLS)
                    .setMeasurementSchedule(cellsMeasurement, schedule)
                    .addInterrupter(Session.get(ScheduleManager.Event.SCREEN_OFF))
                    .build();
            routineManager.addRoutine(routineCells);

            Config config = getConfig();
            PreferenceManager prefs = PreferenceManager.InstanceHolder.instance;
            long delayMs = config.getCoreSendingDelay();
            // The first core send starts only when the configured delay is positive and
            // "is_first_core_reading_sent" is still false. This method only reads that flag, so
            // each call schedules another send until something else sets it. Oreo and later use
            // the service path; earlier releases use the receiver path.
            if (delayMs > 0 && !prefs.getPreferences().getBoolean("is_first_core_reading_sent", false)) {
                Context context = RaltaTiaNdcSdk.context;
                if (Utils.isOreoOrLater())
                    SendingCoreService.startSending(context, delayMs);
                else
                    SendingCoreReceiver.startSending(context, delayMs);
            }
            
        } else {
            // With no base location schedule, cells is removed as well; the other four were
            // already removed at the start of the method.
            routineManager.removeRoutine(ROUTINE_SCREEN_SESSION);
            routineManager.removeRoutine(ROUTINE_CALL);
            routineManager.removeRoutine(ROUTINE_POWER);
            routineManager.removeRoutine(ROUTINE_CELLS);
            routineManager.removeRoutine(ROUTINE_WIFI);
        }

        // If speed is scheduled
        if (getConfig().isSpeedEnabled()) {
            // When a standalone location routine is needed, it reuses this delay and period, so
            // speed and location run on the same cadence.
            int delay = getConfig().getSpeedDelay();
            int period = getConfig().getSpeedPeriod();
            CoreSpeedMeasurement speedMeasurement = new CoreSpeedMeasurement();
            TimeBasedSchedule scheduleSpeed =
                    new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, delay, period);
            scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.SCREEN_ON);
            scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.CALL_ENDED);
            scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.WIFI_DISCONNECTED);
            scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.HAS_RECENT_LOCATION);
            scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);

            // If location should run alone but is not already running
            if (!getConfig().isLocationScheduled()) {
                // We add location and run as specified
                startLocationRoutine(ROUTINE_SPEED_LOCATION, delay, period);
            } else {
                // If location is or will be included in the base and not run alone we do not want to run independently
                routineManager.removeRoutine(ROUTINE_SPEED_LOCATION);
                PeriodicReceiver.getInstance().cancelRoutine(ROUTINE_SPEED_LOCATION);
            }

            Routine speedRoutine = new Routine.Builder()
                    .setName(ROUTINE_SPEED)
                    .setMeasurementSchedule(speedMeasurement, scheduleSpeed)
                    .build();
            routineManager.addRoutine(speedRoutine);
        } else {
            // A disabled periodic routine is dropped from the manager and its alarm is cancelled
            // by name; every disabled periodic routine below follows the same pattern.
            routineManager.removeRoutine(ROUTINE_SPEED);
            PeriodicReceiver.getInstance().cancelRoutine(ROUTINE_SPEED);

            // Moreover we do not want to run location alone either since neither is scheduled
            routineManager.removeRoutine(ROUTINE_SPEED_LOCATION);
            PeriodicReceiver.InstanceHolder.instance.cancelRoutine(ROUTINE_SPEED_LOCATION);
        }

        // OneShot speed actions
        if (getConfig().isOneShotSpeedEnabled()) {
            long delay = getConfig().getOneShotSpeedDelay();
            // When the one-shot is enabled with a zero or negative delay, nothing is added or
            // removed, so any one-shot already registered stays as it is.
            if (delay > 0) {
                TimeBasedSchedule scheduleSpeed = new ScheduleOneShot(ScheduleManager.Event.DEVICE_BOOT, delay);
                scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.SCREEN_ON);
                scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.CALL_ENDED);
                scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.WIFI_DISCONNECTED);
                scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.HAS_RECENT_LOCATION);
                scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);

                CoreSpeedMeasurement speedMeasurement = new CoreSpeedMeasurement();

                Routine speedRoutine = new Routine.Builder()
                        .setName(ROUTINE_SPEED_ONESHOT)
                        .setMeasurementSchedule(speedMeasurement, scheduleSpeed)
                        .build();
                routineManager.addRoutine(speedRoutine);
            }

        } else {
            routineManager.removeRoutine(ROUTINE_SPEED_ONESHOT);
            // The one-shot is cancelled through an Intent aimed at OneShotReceiver, not by routine
            // name as the periodic routines are.
            OneShotReceiver.getInstance().cancel(new Intent(RaltaTiaNdcSdk.context, OneShotReceiver.class));
        }

        // wifi speedtest
        if (getConfig().isWifiSpeedEnabled()) {
            int delay = getConfig().getWifiSpeedDelay();
            int period = getConfig().getWifiSpeedPeriod();

            TimeBasedSchedule scheduleSpeed =
                    new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, delay, period);
            scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.SCREEN_ON);
            // The Wi-Fi variants wait for WIFI_CONNECTED instead of WIFI_DISCONNECTED, omit
            // CALL_ENDED and HAS_RECENT_LOCATION, and get no companion location routine.
            scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.WIFI_CONNECTED);
            scheduleSpeed.interrupterEvents.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);

            CoreSpeedMeasurement wifiSpeedMeasurement = new CoreSpeedMeasurement();
            Routine wifiSpeedRoutine = new Routine.Builder()
                    .setName(ROUTINE_WIFI_SPEED)
                    .setMeasurementSchedule(wifiSpeedMeasurement, scheduleSpeed)
                    .build();

            routineManager.addRoutine(wifiSpeedRoutine);
        } else {
            routineManager.removeRoutine(ROUTINE_WIFI_SPEED);
            PeriodicReceiver.getInstance().cancelRoutine(ROUTINE_WIFI_SPEED);
        }

        // udp tests
        if (getConfig().isUdpEnabled()) {
            CoreUdpMeasurement udpMeasurement = new CoreUdpMeasurement();
            int delay = getConfig().getUdpDelay();
            int period = getConfig().getUdpPeriod();

            TimeBasedSchedule scheduleUdp =
                    new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, delay, period);
            scheduleUdp.interrupterEvents.add(ScheduleManager.Event.SCREEN_ON);
            scheduleUdp.interrupterEvents.add(ScheduleManager.Event.CALL_ENDED);
            scheduleUdp.interrupterEvents.add(ScheduleManager.Event.WIFI_DISCONNECTED);
            scheduleUdp.interrupterEvents.add(ScheduleManager.Event.HAS_RECENT_LOCATION);
            scheduleUdp.interrupterEvents.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);

            // If location should run alone but is not already running
            if (!getConfig().isLocationScheduled()) {
                // We add location and run as specified
                startLocationRoutine(ROUTINE_UDP_LOCATION, delay, period);
            } else {
                // If location is or will be included in the base and not run alone we do not want to run independently
                routineManager.removeRoutine(ROUTINE_UDP_LOCATION);
                PeriodicReceiver.getInstance().cancelRoutine(ROUTINE_UDP_LOCATION);
            }

            Routine udpRoutine = new Routine.Builder()
                    .setName(ROUTINE_UDP)
                    .setMeasurementSchedule(udpMeasurement, scheduleUdp)
                    .build();
            routineManager.addRoutine(udpRoutine);
        } else {
            routineManager.removeRoutine(ROUTINE_UDP);
            PeriodicReceiver.getInstance().cancelRoutine(ROUTINE_UDP);

            // Moreover we do not want to run location alone either since neither is scheduled
            routineManager.removeRoutine(ROUTINE_UDP_LOCATION);
            PeriodicReceiver.InstanceHolder.instance.cancelRoutine(ROUTINE_UDP_LOCATION);
        }

        // UDP WiFi
        if (getConfig().isUdpWifiEnabled()) {
            Config config = getConfig();
            int delay = config.getUdpWifiDelay();
            int period = config.getUdpWifiPeriod();

            TimeBasedSchedule scheduleUdp =
                    new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, delay, period);
            scheduleUdp.interrupterEvents.add(ScheduleManager.Event.SCREEN_ON);
            scheduleUdp.interrupterEvents.add(ScheduleManager.Event.WIFI_CONNECTED);
            scheduleUdp.interrupterEvents.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);
            CoreUdpMeasurement udpMeasurement = new CoreUdpMeasurement();

            Routine udpRoutine = new Routine.Builder()
                    .setName(ROUTINE_WIFI_UDP)
                    .setMeasurementSchedule(udpMeasurement, scheduleUdp)
                    .build();
            routineManager.addRoutine(udpRoutine);
        } else {
            routineManager.removeRoutine(ROUTINE_WIFI_UDP);
            PeriodicReceiver.getInstance().cancelRoutine(ROUTINE_WIFI_UDP);
        }

        // Video
        if (getConfig().isVideoEnabled()) {
            int delay = getConfig().getVideoDelay();
            int period = getConfig().getVideoPeriod();

            TimeBasedSchedule scheduleVideo =
                    new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, delay, period);
            scheduleVideo.interrupterEvents.add(ScheduleManager.Event.SCREEN_ON);
            scheduleVideo.interrupterEvents.add(ScheduleManager.Event.CALL_ENDED);
            scheduleVideo.interrupterEvents.add(ScheduleManager.Event.WIFI_DISCONNECTED);
            scheduleVideo.interrupterEvents.add(ScheduleManager.Event.HAS_RECENT_LOCATION);
            scheduleVideo.interrupterEvents.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);

            // If location should run alone but is not already running
            if (!getConfig().isLocationScheduled()) {
                // We add location and run as specified
                startLocationRoutine(ROUTINE_VIDEO_LOCATION, delay, period);
            } else {
                // If location is or will be included in the base and not run alone we do not want to run independently
                routineManager.removeRoutine(ROUTINE_VIDEO_LOCATION);
                PeriodicReceiver.getInstance().cancelRoutine(ROUTINE_VIDEO_LOCATION);
            }

            CoreVideoMeasurement videoMeasurement = new CoreVideoMeasurement();
            Routine videoRoutine = new Routine.Builder()
                    .setName(ROUTINE_VIDEO)
                    .setMeasurementSchedule(videoMeasurement, scheduleVideo)
                    .build();

            routineManager.addRoutine(videoRoutine);
        } else {
            routineManager.removeRoutine(ROUTINE_VIDEO);
            PeriodicReceiver.getInstance().cancelRoutine(ROUTINE_VIDEO);

            // Moreover we do not want to run location alone either since neither is scheduled
            routineManager.removeRoutine(ROUTINE_VIDEO_LOCATION);
            PeriodicReceiver.InstanceHolder.instance.cancelRoutine(ROUTINE_VIDEO_LOCATION);
        }

        // Video (WiFi)
        if (getConfig().isVideoWifiEnabled()) {
            int delay = getConfig().getVideoWifiDelay();
            int period = getConfig().getVideoWifiPeriod();

            TimeBasedSchedule scheduleVideo =
                    new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, delay, period);
            scheduleVideo.interrupterEvents.add(ScheduleManager.Event.SCREEN_ON);
            scheduleVideo.interrupterEvents.add(ScheduleManager.Event.WIFI_CONNECTED);
            scheduleVideo.interrupterEvents.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);

            CoreVideoMeasurement videoMeasurement = new CoreVideoMeasurement();
            Routine videoWifiRoutine = new Routine.Builder()
                    .setName(ROUTINE_WIFI_VIDEO)
                    .setMeasurementSchedule(videoMeasurement, scheduleVideo)
                    .build();

            routineManager.addRoutine(videoWifiRoutine);
        } else {
            routineManager.removeRoutine(ROUTINE_WIFI_VIDEO);
            PeriodicReceiver.getInstance().cancelRoutine(ROUTINE_WIFI_VIDEO);
        }

        // The daily routine is added whenever collection runs, whatever the per-test flags say.
        // Its first run uses the next send time computed from now, and it repeats every
        // AlarmManager.INTERVAL_DAY, which is 86,400,000 ms.
        long nextSend = DailySendingConfig.getNextSendTime(System.currentTimeMillis());
        EmptyMeasurement sendDaily = new EmptyMeasurement();
        Routine dailyRoutine = new Routine.Builder()
                .setName(DAILY_NAME)
                .setMeasurementSchedule(sendDaily,
                        new SchedulePeriodic(
                                ScheduleManager.Event.DEVICE_BOOT,
                                nextSend,
                                AlarmManager.INTERVAL_DAY))
                .build();

        routineManager.addRoutine(dailyRoutine);
        // Sent after every add and remove, so listeners see the final set of routines.
        routineManager.notifyEvent(ScheduleManager.Event.REFRESH_BASE_ROUTINES, null);
    }

    /**
     * Creates and adds a Location-Measurement routine to the Routine Manager.
     *
     * @param routineName name of the routine
     * @param delay When measuring location should start measuring
     * @param period When should measuring be repeated
     */
    public final void startLocationRoutine(String routineName, int delay, int period) {
        LocationMeasurement locationMeasurement = new LocationMeasurement();
        TimeBasedSchedule locationSchedule = new SchedulePeriodic(
                ScheduleManager.Event.DEVICE_BOOT, delay, period);
        // These are the same interrupters as the speed schedule, minus HAS_RECENT_LOCATION.
        locationSchedule.interrupterEvents.add(ScheduleManager.Event.SCREEN_ON);
        locationSchedule.interrupterEvents.add(ScheduleManager.Event.CALL_ENDED);
        locationSchedule.interrupterEvents.add(ScheduleManager.Event.WIFI_DISCONNECTED);
        locationSchedule.interrupterEvents.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);

        // doNotSave() clears the save flag. Routine equality includes that flag, so this routine
        // is not equal to a saved routine with the same name.
        Routine locationRoutine = new Routine.Builder()
                .setName(routineName)
                .setMeasurementSchedule(locationMeasurement, locationSchedule)
                .addInterrupter(Session.get(ScheduleManager.Event.SCREEN_OFF))
                .doNotSave()
                .build();

        routineManager.addRoutine(locationRoutine);
    }

    /**
     * Falls back to the config manager's internal config only when none is set; a config that is
     * already set is never refreshed here.
     */
    public final Config getConfig() {
        if (config == null)
            config = ConfigManager.getInstance().config;

        return config;
    }

    /**
     * Triggered when the configuration file is downloaded from the server.
     * Based on the collection method, it will start NDC Data Collection.
     *
     * @param method The collection method; -1 leaves collection disabled, 0 stops it.
     */
    public void startDataCollection(int method) {
        // Reloaded on every call, so startRoutines() below reads the config held by the manager at
        // this moment.
        config = ConfigManager.getInstance().config;

        boolean shouldRunDataCollection;

        switch (method) {
            // -1 only records collection as disabled. Unlike 0, it leaves existing routines,
            // schedules and alarms in place.
            case -1:
                shouldRunDataCollection = false;
                break;
            case 0:
                clearRoutines();
                shouldRunDataCollection = false;
                break;
            case 1: // Intentional fall through
            case 2: // Intentional fall through
            case 3: // Intentional fall through
            case 4: // Intentional fall through
                try {
                    // runSpeed is set to 2 in memory and in preferences before the routines start.
                    // Exceptions are swallowed, so the enabled flag is still written as true even
                    // if startRoutines() failed part way.
                    Installation.getInstance().runSpeed = 2;
                    PreferenceManager.InstanceHolder.instance.getPreferences().edit().putInt("runSpeed", 2).apply();
                    startRoutines(getConfig().getLocationDelay(), getConfig().getLocationPeriod());
                } catch (Exception ignored) {
                }
                shouldRunDataCollection = true;
                break;
            // An unknown method marks collection as enabled without starting any routine.
            default:
                shouldRunDataCollection = true;
                break;
        }

        // The flag is written for every method, including unknown ones.
        SharedPreferences.Editor prefsWriter = PreferenceManager.InstanceHolder.instance.getPreferences().edit();
        prefsWriter.putBoolean("pref_data_collection_enabled", shouldRunDataCollection).apply();
    }

    /**
     * Checks the installed partner apps to see if this SDK should start
     * running data collection or not.
     *
     * @return True if collection should start, false otherwise.
     */
    public boolean shouldRunCollection() {
        Installation info = Installation.getInstance();
        Context context = RaltaTiaNdcSdk.context;
        // Without an SDK context nothing can be checked, so collection stays off.
        if (context == null)
            return false;

        String myPackageName = context.getApplicationInfo().packageName;
        // When the host is the package tested here, it always collects and skips the partner
        // checks.
        if (myPackageName.equals("com.staircase3.raltatia")){
            return true;
        }

        String packageWithLowestName = null;
        boolean isWifiAppInstalled = false,
                isSpeedTestAppInstalled = false,
                isMainAppInstalled = false;

        PackageManager pm = context.getPackageManager();
        // Direct install checks come first; the broadcast query below can only set these flags to
        // true, never clear them.
        isWifiAppInstalled = info.isAppInstalled("com.raltatia.wifi", pm);
        isMainAppInstalled = info.isAppInstalled("com.staircase3.raltatia", pm);
        isSpeedTestAppInstalled = info.isAppInstalled("meteor.test.and.grade.internet.connection.speed", pm);

        // This query retrieves all apps signaling they are data collectors.
        Intent isDataCollectionIntent = new Intent("com.raltatia.IS_DATA_COLLECTOR", null);
        // Only packages with a receiver for this action take part in the lowest-name election.
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(isDataCollectionIntent, 0);
        for(ResolveInfo ri : resolveInfos) {
            // We found that one of our partners is activated.
            String partnerPackage = ri.activityInfo.packageName;
            switch (partnerPackage) {
                case "com.raltatia.wifi":
                    isWifiAppInstalled = true;
                    break;
                case "com.staircase3.raltatia":
                    isMainAppInstalled = true;
                    break;
                case "meteor.test.and.grade.internet.connection.speed":
                    isSpeedTestAppInstalled = true;
                    break;
                default:
                    // The first unrecognised partner seeds the minimum. String.compareTo orders by
                    // UTF-16 code units and is case-sensitive, so "com.a.x" beats "com.b.x" and
                    // "Com.z" beats "com.a".
                    packageWithLowestName = packageWithLowestName == null ? partnerPackage : packageWithLowestName;
                    if (partnerPackage.compareTo(packageWithLowestName) <= 0) {
                        packageWithLowestName = partnerPackage;
                    }
                    break;
            }
        }

        // Precedence is fixed. If the first listed package is present, no other host collects. The
        // second blocks every host except the first two, and the third blocks every host except
        // the first three. Any other host collects only when it has the lowest name.
        if (isMainAppInstalled) {
            return false;
        }
        if (!(myPackageName.equals("com.raltatia.wifi"))) {
            if (isWifiAppInstalled) {
                return false;
            }
            if (!(myPackageName.equals("meteor.test.and.grade.internet.connection.speed"))) {
                if (isSpeedTestAppInstalled) {
                    return false;
                }
                // A host whose own receiver is missing from the query can never match here. If no
                // other partner is found, the name is null and the host does not collect.
                if (!(myPackageName.equals(packageWithLowestName))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stops all data collection and clears any stored data regarding it.
     */
    public void clearRoutines() {
        // All steps share one try block, so an exception silently skips the remaining steps and
        // leaves cleanup partial.
        try {
            Installation.getInstance().runSpeed = 0;
            PreferenceManager.InstanceHolder.instance.getPreferences().edit().putInt("runSpeed", 0).apply();
            routineManager.clearRoutineState();
            routineManager.clearSchedules();
            routineManager.clearSessions();
            DeviceStateReceiver.getInstance().unregister();
            // This call is made only for its effect, before the static database field is read;
            // keep this order. With a null where clause, delete removes every row of "alarms".
            AlarmDatabase.getInstance();
            AlarmDatabase.database.delete("alarms", null, null);
            // Done last, so it is skipped whenever an earlier step throws.
            PreferenceManager.InstanceHolder.instance.getPreferences().edit().putLong("config_download_time", 0L).apply();
        } catch (Exception ignored) {
        }
    }

    //endregion

    //region Nested Classes

    public static final class InstanceHolder {
        /**
         * Created eagerly when InstanceHolder is first loaded. The field is not final, so the
         * shared instance can be replaced.
         */
        public static CollectionRoutineProcessor instance = new CollectionRoutineProcessor();
    }

    //endregion
}
