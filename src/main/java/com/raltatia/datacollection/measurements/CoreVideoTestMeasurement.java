package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.configurations.ConfigManager;

/**
 * Video measurement that also applies a playback time limit to the video test.
 */
public class CoreVideoTestMeasurement extends CoreVideoMeasurement {

    public long timeLimit;

    @Override
    public void perform(MeasurementInstruction instruction) {
        // While a run holds the flag, super.perform() would return at once, so nothing is set.
        if (running.get()) {
            return;
        }

        // Any other instruction is wrapped by super.perform() with no limit of its own, so it
        // counts as -1.
        long videoTimeLimit = instruction instanceof VideoMeasurementInstruction
                ? ((VideoMeasurementInstruction) instruction).videoSettings.timeLimit : -1;

        // -1 means no limit was given, so the configured one is used
        if (videoTimeLimit == -1) {
            videoTimeLimit = ConfigManager.getInstance().config.getVideoTimeLimit();
        }

        timeLimit = videoTimeLimit;
        // Without a video test from the caller, the one super.perform() would play is made here.
        if (videoTest == null) {
            videoTest = new CoreYoutubeExoPlayerVideoMeasurement().createVideoTest();
        }
        videoTest.timeLimit = timeLimit;
        // Runs the measurement with the limit set.
        super.perform(instruction);
    }
}
