/*
 * Extends a copied MeasurementInstruction with what a video test needs: a listener and settings
 * for this run, whose time limit starts at -1.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.videotest.VideoTestListener;

/**
 * An instruction for a video measurement: the listener to hear the video test and its settings.
 */
public class VideoMeasurementInstruction extends MeasurementInstruction {

    public static class VideoSettings {
        /**
         * Playback time limit in ms; -1 means the configured limit.
         */
        public long timeLimit = -1;
    }

    public VideoTestListener videoTestListener;
    /**
     * Each instruction gets its own settings object, so changing one run's limit leaves other runs
     * alone.
     */
    public VideoSettings videoSettings = new VideoSettings();

    public VideoMeasurementInstruction(MeasurementInstruction instruction) {
        super(instruction);
    }
}
