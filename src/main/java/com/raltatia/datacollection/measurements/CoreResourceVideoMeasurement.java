/*
 * Subclasses supply a resource getter and a source name. Before each run, perform builds a fresh
 * VideoTest from the current config and then hands control to CoreVideoMeasurement.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.videotest.ResourceGetter;
import com.raltatia.datacollection.measurements.videotest.VideoTest;

/**
 * A video measurement of a video from a web source: the video info resource is the URL template
 * filled with the configured video id, and the source's resource getter finds the stream in it.
 */
public abstract class CoreResourceVideoMeasurement extends CoreVideoMeasurement {

    /**
     * %s takes the video id. A setting: point its base address elsewhere to use another server.
     */
    public String urlTemplate;

    public CoreResourceVideoMeasurement(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    public abstract ResourceGetter getResourceGetter(String resource);

    public abstract String getSourceName();

    /**
     * The video test of the configured video id.
     */
    public VideoTest createVideoTest() {
        // videoId is read at call time, so a config installed later is used; an empty id leaves
        // the %s slot empty.
        String resource = String.format(urlTemplate, ConfigManager.getInstance().config.speedTestConfig.videoId);
        return new VideoTest(getResourceGetter(resource), getSourceName());
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // Assigned before super.perform runs, replacing any VideoTest from an earlier run.
        videoTest = createVideoTest();
        super.perform(instruction);
    }
}
