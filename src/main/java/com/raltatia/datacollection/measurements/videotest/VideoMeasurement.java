/*
 * Wraps an optional VideoTest, keeping its result and copy-on-write listener lists. perform runs
 * the test synchronously with the current video listeners, stores the result, then calls every
 * completion listener in the order they were added. Listeners may be added or removed from other
 * threads while a test runs.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.datacollection.measurements.VideoMeasurementInstruction;
import com.raltatia.datacollection.measurements.speedtest.TestCancelListener;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.Saveable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the video test on the calling thread, then tells the completion listeners. Without a video
 * test the result stays null and completion follows at once.
 */
public class VideoMeasurement {

    public final VideoTest videoTest;
    public Saveable result;
    /**
     * Copy-on-write lists let listeners be added or removed while another thread is iterating
     * them.
     */
    public final List<VideoTestListener> videoTestListeners = new CopyOnWriteArrayList<>();
    public final List<TestCompletionListener> completionListeners = new CopyOnWriteArrayList<>();
    public final List<TestCancelListener> cancelListeners = new CopyOnWriteArrayList<>();

    public VideoMeasurement(VideoTest videoTest) {
        this.videoTest = videoTest;
    }

    /**
     * A null listener is ignored.
     */
    public void addVideoTestListener(VideoTestListener listener) {
        if (listener != null) {
            videoTestListeners.add(listener);
        }
    }

    public void removeVideoTestListener(VideoTestListener listener) {
        videoTestListeners.remove(listener);
    }

    public void addCompletionListener(TestCompletionListener listener) {
        completionListeners.add(listener);
    }

    public void removeCompletionListener(TestCompletionListener listener) {
        completionListeners.remove(listener);
    }

    public void removeCancelListener(TestCancelListener listener) {
        cancelListeners.remove(listener);
    }

    public void perform(VideoMeasurementInstruction instruction) {
        if (videoTest != null) {
            // The live list is passed in, so a listener added during playback hears the later
            // state changes.
            result = videoTest.run(videoTestListeners);
        }
        // Called even when playback failed; a failure shows up only in the result's error field.
        for (TestCompletionListener listener : completionListeners) {
            listener.onComplete();
        }
    }
}
