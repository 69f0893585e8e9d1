/*
 * Runs a sequential UDP echo test with settings from the shared SpeedTestConfig and stores the
 * outcome in its own public fields. perform resets the counters, records START, sends each
 * datagram and waits for its echo, logs LOST on timeout, then records STOP. It serializes the
 * event log, optionally saves itself and always notifies its finish listeners. The same object is
 * both the measurement and its Saveable result.
 */
package com.raltatia.datacollection.measurements.udptest;

import android.content.ContentValues;
import android.os.SystemClock;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.SpeedTestConfig;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.CoreMeasurement;
import com.raltatia.datacollection.measurements.Event;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

/**
 * UDP round trips to the configured echo server: udpPackets datagrams, one at a time, each
 * carrying its sequence number. A datagram not echoed within udpTimeout ms counts as lost.
 */
public class CoreUdpMeasurement extends AbstractFinishListenable implements SingleMeasurement, Saveable {

    /**
     * Result columns written by perform and read by fillContentValues; the Field enum lists them
     * in the same order.
     */
    public String server;
    public int sent;
    public int received;
    public long rttMean;
    public long rttMax;
    public String events;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.UDP_TEST;
    }

    @Override
    public int getTimeRequired() {
        SpeedTestConfig config = ConfigManager.getInstance().config.speedTestConfig;
        // Worst case, every datagram times out; e.g. 10 packets at 1000 ms give 10000 ms.
        return config.udpPackets * config.udpTimeout;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        SpeedTestConfig config = ConfigManager.getInstance().config.speedTestConfig;
        server = config.udpHost + ":" + config.udpPort;
        sent = 0;
        received = 0;
        rttMax = 0;
        // Kept local, so only the mean survives the run.
        long rttSum = 0;
        long start = SystemClock.elapsedRealtime();
        // A fresh recorder per run, so events never carry over between runs.
        EventRecorderImpl eventRecorder = new EventRecorderImpl();
        eventRecorder.recordEvent("START", null, 0);
        try (DatagramSocket socket = new DatagramSocket()) {
            // The timeout applies to each receive call, so skipping stale echoes can stretch one
            // datagram's wait beyond udpTimeout.
            socket.setSoTimeout(config.udpTimeout);
            // A failed lookup throws UnknownHostException, which is an IOException, so the loop is
            // skipped and sent stays 0.
            InetAddress address = InetAddress.getByName(config.udpHost);
            // The buffer is reused for every receive, and only its first four bytes are compared.
            byte[] reply = new byte[64];
            for (int seq = 0; seq < config.udpPackets; seq++) {
                long sentAt = SystemClock.elapsedRealtime();
                // The 8-byte payload holds seq as a big-endian int in the first four bytes,
                // followed by four zero bytes.
                socket.send(new DatagramPacket(ByteBuffer.allocate(8).putInt(seq).array(), 8, address, config.udpPort));
                // Counted only after send returns without throwing.
                sent++;
                try {
                    DatagramPacket packet = new DatagramPacket(reply, reply.length);
                    // A late echo of an earlier datagram is skipped
                    do {
                        socket.receive(packet);
                    } while (ByteBuffer.wrap(reply).getInt() != seq);
                    // Measured from the send, so the time spent skipping stale echoes is included.
                    long rtt = SystemClock.elapsedRealtime() - sentAt;
                    received++;
                    rttSum += rtt;
                    rttMax = Math.max(rttMax, rtt);
                } catch (SocketTimeoutException e) {
                    eventRecorder.recordEvent("LOST", new Event.Extra[]{new Event.Extra("SEQ", seq)},
                            SystemClock.elapsedRealtime() - start);
                }
            }
        } catch (IOException e) {
            eventRecorder.recordError(e, SystemClock.elapsedRealtime() - start);
        }
        // Integer division, or -1 when nothing came back; e.g. RTTs of 10, 11 and 13 ms give 34 /
        // 3 = 11.
        rttMean = received > 0 ? rttSum / received : -1;
        eventRecorder.recordEvent("STOP", null, SystemClock.elapsedRealtime() - start);
        // Serialized once, after STOP, so the stored string holds the whole log.
        events = eventRecorder.getEvents();
        if (instruction.shouldSave) {
            CoreMeasurement.save(instruction.name, this);
        }
        // Runs whether or not the result was saved.
        notifyFinished();
    }

    @Override
    public Saveable retrieveResult() {
        return this;
    }

    @Override
    public ContentValues fillContentValues(ContentValues values) {
        // The array order must match the Field declaration order, because field.ordinal() indexes
        // it.
        Object[] row = {server, sent, received, rttMean, rttMax, events};
        for (Field field : Field.values()) {
            DbUtils.putValue(values, field.getName(), row[field.ordinal()]);
        }
        return values;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Column names are the enum constant names, and getType gives the value class for each column.
     */
    public enum Field implements DbField {
        UDP_SERVER(String.class),
        UDP_SENT(Integer.class),
        UDP_RECEIVED(Integer.class),
        UDP_RTT_MEAN(Long.class),
        UDP_RTT_MAX(Long.class),
        UDP_EVENTS(String.class);

        public final Class type;

        Field(Class type) {
            this.type = type;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return 3000000;
        }
    }
}
