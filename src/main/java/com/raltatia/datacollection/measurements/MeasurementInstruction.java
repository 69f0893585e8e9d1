/*
 * Carries one scheduled run of a measurement from whoever plans it to whoever performs it. Each
 * new instruction gets a fresh random UUID as its identifier. The copy constructor keeps that
 * identifier, so a copy such as a VideoMeasurementInstruction still names the same run. All fields
 * are public and mutable; measurement, scheduledTime and startTime are assigned after
 * construction.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.templates.Measurement;

import java.util.UUID;

/**
 * One run of a measurement: what to run, under which name, whether to save the result, and when.
 */
public class MeasurementInstruction {

    /**
     * Shared instruction for checks that save nothing, created on first use.
     */
    public static MeasurementInstruction emptyInstruction;

    public String identifier;
    public String name;
    public MeasurementManager.MeasurementClass measurementClass;
    public Measurement measurement;
    public boolean shouldSave;
    public long scheduledTime;
    public long startTime;

    public MeasurementInstruction(String name, MeasurementManager.MeasurementClass measurementClass, boolean shouldSave) {
        // A random UUID string, so two instructions built with equal arguments still have
        // different identifiers.
        this.identifier = UUID.randomUUID().toString();
        this.name = name;
        this.measurementClass = measurementClass;
        this.shouldSave = shouldSave;
    }

    public MeasurementInstruction(MeasurementInstruction instruction) {
        this.identifier = instruction.identifier;
        this.name = instruction.name;
        this.measurementClass = instruction.measurementClass;
        // The reference is assigned, so the copy and the source point at the same measurement
        // object.
        this.measurement = instruction.measurement;
        this.shouldSave = instruction.shouldSave;
        this.scheduledTime = instruction.scheduledTime;
        this.startTime = instruction.startTime;
    }

    @Override
    public String toString() {
        // Leaves out measurement and startTime.
        return "MeasurementInstruction{" +
                "identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                ", measurementClass=" + measurementClass +
                ", shouldSave=" + shouldSave +
                ", scheduledTime=" + scheduledTime +
                '}';
    }
}
