/*
 * Exercises single measurements under Robolectric. Each test sets shadowed system services
 * (telephony, Wi-Fi, subscriptions, connectivity, power, activity, sensors) to known values,
 * performs a measurement and checks the columns its result writes. Most checks go through row,
 * which performs, asserts that the finish listeners fired exactly once and flattens the result
 * into ContentValues. Sensor checks first push events through sense. All tests use the app
 * inherited from RaltatiaTestSupport and the static MeasurementDatabase. The static cell-scan
 * listener is removed within the test that adds it.
 */
package com.raltatia.datacollection.measurements.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.*;
import android.net.wifi.*;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.DeviceApi;
import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.measurements.*;
import com.raltatia.datacollection.measurements.MeasurementManager.MeasurementClass;
import com.raltatia.datacollection.measurements.templates.*;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager.Event;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.SubscriptionTelephonyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SingleMeasurementsTest extends RaltatiaTestSupport {

    /** Performs, checks that the finish listeners hear it once, and returns the row. */
    private ContentValues row(SingleMeasurement measurement, MeasurementInstruction instruction) {
        // The counter is attached before perform, so a listener called synchronously inside
        // perform is counted. The later assertion then demands exactly one call: a measurement
        // that finishes twice, or only after this method returns, fails here. The cast limits this
        // helper to measurements extending AbstractFinishListenable.
        AtomicInteger finished = new AtomicInteger();
        ((AbstractFinishListenable) measurement).addOnFinishListener(finished::incrementAndGet);
        measurement.perform(instruction);
        Saveable result = measurement.retrieveResult();
        assertEquals(1, finished.get());
        // The ContentValues handed in starts empty, so what comes back is what this result's
        // fillContentValues put there.
        return result.fillContentValues(new ContentValues());
    }

    private void sense(SensorManager sm, Sensor sensor, float... values) {
        // Every event is marked high accuracy. That is why the sensor checks below expect 3.0, the
        // value of SENSOR_STATUS_ACCURACY_HIGH, in each measurement's second field.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
    }

    @Test
    public void cellScanHandsCellsToListenersAndSavesRowsOnlyWithLocationPermission() {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The network operator is blank while the SIM operator is 26201. The row is asserted to
        // hold 26201 in CI_NETWORK_OPERATOR, so the scan must fall back to the SIM operator when
        // the network operator is empty.
        shadowOf(tm).setNetworkOperator("");
        shadowOf(tm).setSimOperator("26201");
        shadowOf(tm).setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(1234).setTac(42).build()).build()));
        // Each perform hands the listener one list of saveables. heard keeps them in call order,
        // so the run with location permission and the run without it can be told apart.
        List<List<Saveable>> heard = new ArrayList<>();
        OnMeasurementListener listener = heard::add;
        CellScanMeasurement.addListener(listener);
        CellScanMeasurement scan = new CellScanMeasurement();
        AtomicInteger finished = new AtomicInteger();
        scan.addOnFinishListener(finished::incrementAndGet);
        scan.perform(new MeasurementInstruction("cells", MeasurementClass.CELL_SCAN, true));
        Cursor c = MeasurementDatabase.database.rawQuery("select NAME, CI_NETWORK_OPERATOR, LTE_CI, LTE_TAC, CI_REGISTERED from cell_scan", null);
        assertTrue(c.moveToFirst());
        // The expected text joins the instruction name, the operator, LTE cell id 1234, TAC 42 and
        // the registered flag stored as 1.
        assertEquals("cells 26201 1234 42 1", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getInt(3) + " " + c.getInt(4));
        c.close();

        // With both location permissions denied, the next scan hands the listener an empty list.
        // heard therefore ends as one list of 1 cell followed by one of 0. Only one finish is
        // counted across the two performs, so the second run does not call the finish listeners.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        scan.perform(new MeasurementInstruction("cells", MeasurementClass.CELL_SCAN, false));
        // The listener list is static, so it is removed here to keep it from hearing scans in
        // other tests.
        CellScanMeasurement.removeListener(listener);
        assertEquals(Arrays.asList(1, 0), Arrays.asList(heard.get(0).size(), heard.get(1).size()));
        assertEquals(1, finished.get());
    }

    @Test
    public void wifiSubscriptionsAndConnectivityRows() {
        WifiManager wm = app.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setSSID("lab");
        shadowOf(wm).setConnectionInfo(info);
        // The connection's BSSID matches only the second scan result, and WF_CAPABILITIES must
        // come out as that entry's "[WPA2-PSK]". The measurement therefore has to pick the scan
        // result with the same BSSID and pass over the first one.
        ScanResult other = new ScanResult();
        other.BSSID = "11:22:33:44:55:66";
        ScanResult connected = new ScanResult();
        connected.BSSID = "aa:bb:cc:dd:ee:ff";
        connected.capabilities = "[WPA2-PSK]";
        shadowOf(wm).setScanResults(Arrays.asList(other, connected));
        ContentValues wifi = row(new CurrentWifiMeasurement(), null);
        assertEquals("aa:bb:cc:dd:ee:ff lab [WPA2-PSK]", wifi.getAsString("WF_BSSID") + " " + wifi.getAsString("WF_SSID") + " " + wifi.getAsString("WF_CAPABILITIES"));
        wm.setWifiEnabled(true);
        assertTrue(row(new WifiOnOffMeasurement(), null).getAsBoolean("WIFI_ENABLED"));

        // One active subscription, id 3, with MCC 262 and MNC 10, gives an active count of 1 and a
        // JSON list holding the joined "26210".
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(3).setMcc("262").setMnc("10").buildSubscriptionInfo());
        ContentValues sb = new SubscriptionMeasurementResult(new SubscriptionTelephonyUtils(PermissionsManager.SingletonHolder.INSTANCE,
                new DeviceApi()), app.getSystemService(TelephonyManager.class)).fillContentValues(new ContentValues());
        assertEquals("1 [\"26210\"]", sb.getAsInteger("SB_ACTIVE_COUNT") + " " + sb.getAsString("SB_MCCMNC_LIST"));
        // The default SIM's own manager, read while its data traffic changes, is still the same SIM.
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The per-subscription manager matches the default one in SIM operator name but reports
        // in-out data activity. getTelephonyManagers still returns a single manager, so a
        // difference in data activity alone does not make it count as a second SIM.
        TelephonyManager sameSim = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(tm).setSimOperatorName("lab");
        shadowOf(sameSim).setSimOperatorName("lab");
        shadowOf(sameSim).setDataActivity(TelephonyManager.DATA_ACTIVITY_INOUT);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(3, sameSim);
        SubscriptionTelephonyUtils utils = new SubscriptionTelephonyUtils(PermissionsManager.SingletonHolder.INSTANCE, new DeviceApi());
        assertEquals(1, utils.getTelephonyManagers(app).size());
        // The default manager resolves to the only active subscription, id 3.
        assertEquals(3, utils.getSubscriptionInfo(app, tm).getSubscriptionId());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The active network is described twice: as legacy NetworkInfo of type Wi-Fi, and as
        // NetworkCapabilities with Wi-Fi transport and internet. Cellular transport is never
        // added, so NC_TRANSPORT_CELLULAR reads false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        ContentValues nc = row(new NetworkCapabilitiesMeasurement(), null);
        assertEquals("true true false", nc.get("NC_TRANSPORT_WIFI") + " " + nc.get("NC_INTERNET") + " " + nc.get("NC_TRANSPORT_CELLULAR"));
        assertEquals(ConnectivityManager.TYPE_WIFI, (int) row(new WifiConnectedMeasurement(), null).getAsInteger("NETWORK_CONNECTION_TYPE"));
        // With no active NetworkInfo, NETWORK_CONNECTION_TYPE is -1. So WifiConnectedMeasurement
        // reads the legacy info and falls back to -1 when there is none.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, (int) row(new WifiConnectedMeasurement(), null).getAsInteger("NETWORK_CONNECTION_TYPE"));
    }

    @Test
    public void permissionsSystemStatusAndTime() {
        // Only READ_PHONE_STATE is denied. Its column reads -1 while ACCESS_FINE_LOCATION reads 0,
        // so each column holds the Android check value: PERMISSION_GRANTED is 0 and
        // PERMISSION_DENIED is -1.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ContentValues pm = row(new PermissionMeasurement(), null);
        assertEquals("0 -1", pm.get("PM_ACCESS_FINE_LOCATION") + " " + pm.get("PM_READ_PHONE_STATE"));

        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIsDeviceIdleMode(true);
        // The only running process is this app's package at foreground importance, which is what
        // SYS_APP_FOREGROUND being true rests on.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        ContentValues sys = row(new SystemStatusMeasurement(), null);
        assertEquals("true true true", sys.get("SYS_POWER_SAVE") + " " + sys.get("SYS_DEVICE_IDLE") + " " + sys.get("SYS_APP_FOREGROUND"));

        // When the instruction carries a scheduled time, TIME is that value, 1234. With a null
        // instruction, TIME is the current wall clock, at or after the moment read just before.
        MeasurementInstruction scheduled = new MeasurementInstruction("t", MeasurementClass.TIME, false);
        scheduled.scheduledTime = 1234L;
        assertEquals(1234L, (long) row(new TimeMeasurement(), scheduled).getAsLong("TIME"));
        long before = System.currentTimeMillis();
        assertTrue(row(new TimeMeasurement(), null).getAsLong("TIME") >= before);
    }

    @Test
    public void sensorsOrientationAndTrigger() {
        SensorManager sm = app.getSystemService(SensorManager.class);
        // The reading is pre-incremented for each measurement, so light gets 11, humidity 12 and
        // temperature 13. A distinct value per sensor catches a measurement that reports another
        // sensor's event.
        float reading = 10f;
        for (SensorMeasurement measurement : Arrays.asList(new LightMeasurement(), new HumidityMeasurement(), new TemperatureMeasurement())) {
            Sensor sensor = ShadowSensor.newInstance(measurement.getSensorType());
            shadowOf(sm).addSensor(sensor);
            // The first perform registers the listener before the event is sent. row then performs
            // a second time, and the assertion needs the event's value to still be in the result
            // afterwards.
            measurement.perform(null);
            sense(sm, sensor, ++reading);
            ContentValues values = row(measurement, null);
            // Field 0 is taken as the reading and field 1 as the accuracy, so each sensor result
            // must declare its fields in that order.
            assertEquals(reading + " 3.0", values.get(measurement.result.getFields()[0].getName()) + " "
                    + values.getAsFloat(measurement.result.getFields()[1].getName()));
        }

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sm).addSensor(accelerometer);
        shadowOf(sm).addSensor(magnetic);
        OrientationMeasurement orientation = new OrientationMeasurement();
        assertEquals(MeasurementClass.ORIENTATION, orientation.getType());
        orientation.perform(null);
        // Gravity points straight along z and the magnetic vector has no x (east) component, so
        // the device lies flat facing magnetic north. Azimuth, pitch and roll all come out near 0,
        // and their sum is checked to within 0.01. After both readings arrive, the measurement has
        // unregistered from the SensorManager.
        sense(sm, accelerometer, 0f, 0f, 9.81f);
        sense(sm, magnetic, 0f, 20f, -40f);
        assertFalse(shadowOf(sm).hasListener(orientation));
        ContentValues or = orientation.result.fillContentValues(new ContentValues());
        assertEquals(0f, or.getAsFloat("OR_AZIMUTH") + or.getAsFloat("OR_PITCH") + or.getAsFloat("OR_ROLL"), 0.01f);

        // The shadow has no trigger sensors: the trigger goes to the measurement's listener.
        MeasurementDuration duration = new MeasurementDuration("MOTION_DURATION");
        // The subclass supplies only the result column, the sensor type and the time required.
        // Right after perform the duration is still 0. Calling the trigger listener by hand then
        // sets it to getTimeRequired, 2000, with no new perform.
        TriggerSensorMeasurement motion = new TriggerSensorMeasurement() {
            @Override public MeasurementDuration getDuration() { return duration; }
            @Override public int getSensorType() { return Sensor.TYPE_SIGNIFICANT_MOTION; }
            @Override public int getTimeRequired() { return 2000; }
        };
        assertEquals(0L, (long) row(motion, null).getAsLong("MOTION_DURATION"));
        motion.triggerListener.onTrigger(null);
        assertEquals(2000L, (long) motion.retrieveResult().fillContentValues(new ContentValues()).getAsLong("MOTION_DURATION"));
    }

    @Test
    public void recentLocationAndIntensiveTransferChecksGiveEvents() {
        HasRecentLocationMeasurement check = new HasRecentLocationMeasurement();
        // The check runs twice. A fix stamped now gives HAS_RECENT_LOCATION, and one stamped an
        // hour back gives LACKS_RECENT_LOCATION, so the recency limit lies somewhere between 0 and
        // 3600000 ms.
        for (long age : new long[]{0, 3600000L}) {
            LocationTest.useFused();
            TimeFixedLocation fix = new TimeFixedLocation("network");
            // The age is set on the elapsed-realtime clock, not the wall clock, because
            // elapsedRealtimeMillis is the timestamp the stored fix carries.
            fix.elapsedRealtimeMillis = SystemClock.elapsedRealtime() - age;
            PreferenceManager.InstanceHolder.instance.saveLocation(fix);
            check.perform(null);
            assertEquals(age == 0 ? Event.HAS_RECENT_LOCATION : Event.LACKS_RECENT_LOCATION, check.retrieveResult().getEvent());
        }
        LocationTest.useFused();

        IntensiveDataTransferMeasurement transfer = new IntensiveDataTransferMeasurement();
        // The measurement is performed before any broadcast, so it is already listening when the
        // receiver runs. An intent with EXTRA_ACTIVE true gives ON. One without the extra gives
        // OFF, and the check reads result directly because the event changes with no new perform.
        transfer.perform(null);
        new IntensiveDataTransferReceiver().onReceive(app, new Intent().putExtra(IntensiveDataTransferReceiver.EXTRA_ACTIVE, true));
        assertEquals(Event.INTENSIVE_DATA_TRANSFER_ON, transfer.retrieveResult().getEvent());
        new IntensiveDataTransferReceiver().onReceive(app, new Intent());
        assertEquals(Event.INTENSIVE_DATA_TRANSFER_OFF, transfer.result.getEvent());
    }
}
