package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.configurations.ConfigManager;

/**
 * Video measurement that also applies a playback time limit to the video test.
 */
public class CoreVideoTestMeasurement extends CoreVideoMeasurement {

    public long timeLimit;

    @Override
    public void perform(MeasurementInstruction instruction) {
        // Runs the measurement first. The limit below is set only if the running flag is clear
        // afterwards.
        super.perform(instruction);

        String message = "[VIDEO STARTED] perform() called with: instruction = [" + instruction + "]";

        if (running.get()) {
            return;
        }

        // Any instruction that is not a VideoMeasurementInstruction throws ClassCastException
        // here.
        VideoMeasurementInstruction videoInstruction = (VideoMeasurementInstruction) instruction;
        long videoTimeLimit = videoInstruction.videoSettings.timeLimit;

        // -1 means no limit was given, so the configured one is used
        if (videoTimeLimit == -1) {
            videoTimeLimit = ConfigManager.getInstance().config.getVideoTimeLimit();
        }

        timeLimit = videoTimeLimit;
        // super.perform() gave videoTest a value when none was set.
        videoTest.timeLimit = timeLimit;
    }
}
