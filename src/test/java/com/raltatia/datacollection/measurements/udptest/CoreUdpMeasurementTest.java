/*
 * Runs CoreUdpMeasurement against the StandInServer's UDP echo on loopback, first with every
 * packet answered and then against a port with no listener. It checks the sent and received
 * counters, the round-trip statistics, the saved composite row and the recorded events. The shared
 * SpeedTestConfig from ConfigManager is changed in place between the two performs. perform
 * finishes before it returns, so the finish flag and the fields are read straight after it.
 */
package com.raltatia.datacollection.measurements.udptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.SpeedTestConfig;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.OnFinishListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoreUdpMeasurementTest extends RaltatiaTestSupport {

    @Test
    public void roundTripsToTheEchoAreTimedAndSavedAndSilenceCountsAsLoss() throws Exception {
        StandInServer.start();
        SpeedTestConfig config = ConfigManager.getInstance().config.speedTestConfig;
        config.udpHost = "127.0.0.1";
        config.udpPort = StandInServer.PORT;
        // Five packets with a 300 ms timeout keep the silent run below short.
        config.udpPackets = 5;
        config.udpTimeout = 300;

        CoreUdpMeasurement measurement = new CoreUdpMeasurement();
        final AtomicBoolean finished = new AtomicBoolean();
        measurement.addOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                finished.set(true);
            }
        });
        measurement.perform(new MeasurementInstruction("udp", MeasurementManager.MeasurementClass.UDP_TEST, true));
        // The flag is already set when perform returns, so the finish listener is called
        // synchronously.
        assertTrue(finished.get());
        assertEquals(5, measurement.sent);
        assertEquals(5, measurement.received);
        // The maximum round trip can never be below the mean, and both are at least 0 when every
        // packet came back.
        assertTrue(measurement.rttMean >= 0 && measurement.rttMax >= measurement.rttMean);
        Cursor row = MeasurementDatabase.database.rawQuery(
                "select name, UDP_SERVER, UDP_RECEIVED from composite_measurements order by _id desc limit 1", null);
        assertTrue(row.moveToFirst());
        assertEquals("udp", row.getString(0));
        assertEquals("127.0.0.1:" + StandInServer.PORT, row.getString(1));
        assertEquals(5, row.getInt(2));
        row.close();

        // a port nobody answers on
        try (DatagramSocket unused = new DatagramSocket()) {
            config.udpPort = unused.getLocalPort();
        }
        config.udpPackets = 2;
        // Two packets are sent and none come back. rttMean is -1 when there is no sample, and the
        // events must hold a LOST entry with SEQ 1.
        measurement.perform(new MeasurementInstruction("udp", MeasurementManager.MeasurementClass.UDP_TEST, false));
        assertEquals(2, measurement.sent);
        assertEquals(0, measurement.received);
        assertEquals(-1, measurement.rttMean);
        assertTrue(measurement.events, measurement.events.contains("{\"name\":\"LOST\"")
                && measurement.events.contains("\"SEQ\":1"));
    }
}
