package com.raltatia.datacollection.measurements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.videotest.ResourceGetter;
import com.raltatia.datacollection.measurements.videotest.VideoTest;
import com.raltatia.datacollection.measurements.videotest.YouTubeResourceGetter;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;
import com.raltatia.datacollection.sending.SendingDatabase;
import com.raltatia.datacollection.utils.NetworkDetector;
import com.raltatia.datacollection.utils.NetworkType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoreVideoMeasurementTest extends RaltatiaTestSupport {

    ConfigImpl config;
    String info;
    String video;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        config = ConfigManager.getInstance().config;
        // The video database handle is static, so a handle left open by an earlier test is closed
        // and dropped here.
        if (CoreVideoDatabase.db != null) {
            CoreVideoDatabase.db.close();
            CoreVideoDatabase.db = null;
        }
        // The running flag is static. A run that stopped partway would otherwise leave it set for
        // the next test.
        CoreVideoMeasurement.running.set(false);
        config.speedTestConfig.videoId = "sample";
        info = StandInServer.baseUrl() + "/measurement/video/info?video_id=%s";
        video = StandInServer.baseUrl() + "/measurement/video/bytes/sample";
    }

    @Test
    public void youtubeVideoRowIsSavedThenSentImmediately() {
        CoreYoutubeExoPlayerVideoMeasurement measurement = new CoreYoutubeExoPlayerVideoMeasurement();
        measurement.urlTemplate = info;
        final AtomicBoolean finished = new AtomicBoolean();
        measurement.addOnFinishListener(() -> finished.set(true));
        measurement.perform(new MeasurementInstruction("video", measurement.getType(), true));

        CoreVideoMeasurementResult result = (CoreVideoMeasurementResult) measurement.retrieveResult();
        VideoTest.Result videoResult = (VideoTest.Result) result.subResults.get(VideoTest.Result.class);
        assertNull(videoResult.error);
        // A start time of zero or more together with no limit reached means the stream began
        // playing within the limit.
        assertTrue(videoResult.timeToStart >= 0 && !videoResult.limitReached);
        assertEquals("YOUTUBE", videoResult.source);
        assertEquals("127.0.0.1", ((PublicIpMeasurement.Result) result.subResults.get(PublicIpMeasurement.Result.class)).publicIp);
        assertTrue(result.subResults.containsKey(GenericMeasurementResult.class));
        assertFalse(CoreVideoMeasurement.running.get());
        assertTrue(finished.get());
        // an intensive transfer while the video ran
        List<Intent> marks = shadowOf(app).getBroadcastIntents();
        assertTrue(marks.get(0).getBooleanExtra(IntensiveDataTransferReceiver.EXTRA_ACTIVE, false));
        assertFalse(marks.get(1).getBooleanExtra(IntensiveDataTransferReceiver.EXTRA_ACTIVE, true));

        // the row went to the sending endpoint, which accepted it, so it is gone from the table
        Cursor rows = measurement.queryLatest();
        // No row is left in the table, because the sending endpoint accepted the upload and the
        // row was removed.
        assertEquals(0, rows.getCount());
        rows.close();
        // moveToLast picks the newest log entry, in case other entries were written before it.
        Cursor log = SendingDatabase.sqliteDatabase.rawQuery("select TABLE_NAME, ROWS, RESPONSE_CODES, SCHEDULE from sending", null);
        assertTrue(log.moveToLast());
        assertEquals("video", log.getString(0));
        assertEquals(1, log.getInt(1));
        assertEquals("[200]", log.getString(2));
        assertEquals("IMMEDIATE", log.getString(3));
        log.close();
    }

    /** The video routines run a plain CoreVideoMeasurement: it plays the configured YouTube video. */
    @Test
    public void plainVideoMeasurementsPlayTheConfiguredVideo() throws IOException {
        String template = CoreYoutubeExoPlayerVideoMeasurement.URL_TEMPLATE;
        // The static template is swapped here and restored in the finally block, so later tests
        // see the original value.
        CoreYoutubeExoPlayerVideoMeasurement.URL_TEMPLATE = info;
        // With no immediate-send types, the row stays in the table where queryLatest can read it.
        config.immediateSendTypes.clear();
        String apiUrl = Exceptions.InstanceHolder.INSTANCE.apiUrl;
        // Port 0 binds a free port. The socket accepts connections at the OS level but never
        // answers, and try-with-resources closes it.
        try (ServerSocket silent = new ServerSocket(0)) {
            long before = System.currentTimeMillis();
            CoreVideoMeasurement measurement = new CoreVideoMeasurement();
            measurement.perform(new MeasurementInstruction("video", measurement.getType(), true));
            Cursor row = measurement.queryLatest();
            assertTrue(row.moveToFirst());
            assertEquals("YOUTUBE", row.getString(row.getColumnIndex("VIDEO_SOURCE")));
            assertTrue(row.getLong(row.getColumnIndex("VIDEO_TIME_TO_START")) >= 0);
            assertTrue(row.getLong(row.getColumnIndex("TIME")) >= before);
            row.close();

            // A public IP lookup that never answers holds the row getTimeRequired() ms, not seconds.
            Exceptions.InstanceHolder.INSTANCE.apiUrl = "http://localhost:" + silent.getLocalPort() + "/";
            CoreVideoTestMeasurement limited = new CoreVideoTestMeasurement();
            before = System.currentTimeMillis();
            limited.perform(new VideoMeasurementInstruction(new MeasurementInstruction("video", limited.getType(), false)));
            // The limited run must return within 8 s even though the IP lookup never answers.
            assertTrue(System.currentTimeMillis() - before < 8000);
            // This instruction does not set its own limit, so the config's limit applies.
            assertEquals(config.videoTimeLimit, limited.videoTest.timeLimit);
        } finally {
            CoreYoutubeExoPlayerVideoMeasurement.URL_TEMPLATE = template;
            Exceptions.InstanceHolder.INSTANCE.apiUrl = apiUrl;
        }
    }

    @Test
    public void resourceGettersAndParsersFindTheStream() throws IOException {
        CoreYoutubeExoPlayerVideoMeasurement measurement = new CoreYoutubeExoPlayerVideoMeasurement();
        // 2: URI parser, 3: JSON parser, anything else: the getter's own "url" parameter
        for (int type : new int[]{1, 2, 3}) {
            // Each parser type must lead from the same info URL to the same stream URL.
            config.youtubeParserType = type;
            assertEquals(video, measurement.getResourceGetter(String.format(info, "sample")).getResourceUrl());
        }
        try {
            // Formatting with an empty id gives an info URL with no video id, and the getter must
            // throw instead of returning a URL.
            measurement.getResourceGetter(String.format(info, "")).getResourceUrl();
            fail("no video id, no stream");
        } catch (IOException expected) {
        }
    }

    @Test
    public void videoTestKeepsToItsTimeLimit() throws Exception {
        // The server promises a 1,000,000-byte body but sends none. It holds the connection for 3
        // s and then closes it, so only the time limit can end the test first.
        final ServerSocket stalling = new ServerSocket(0);
        new Thread(() -> {
            try (Socket socket = stalling.accept()) {
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000000\r\n\r\n".getBytes());
                out.flush();
                Thread.sleep(3000);
            } catch (IOException | InterruptedException ignored) {
            }
        }).start();
        final String slowVideo = "http://localhost:" + stalling.getLocalPort() + "/video";
        CoreVideoTestMeasurement measurement = new CoreVideoTestMeasurement();
        // This getter returns the stalling URL directly, so no info lookup is made.
        measurement.videoTest = new VideoTest(new ResourceGetter() {
            @Override
            public String getResourceUrl() {
                return slowVideo;
            }

            @Override
            public NetworkType getNetworkType() {
                return new NetworkType(1, 0);
            }
        }, "TEST");
        // The field is set to 0 so that the value of 300 asserted below can only have come from
        // the instruction.
        measurement.videoTest.timeLimit = 0;
        VideoMeasurementInstruction instruction = new VideoMeasurementInstruction(
                new MeasurementInstruction("video", measurement.getType(), false));
        instruction.videoSettings.timeLimit = 300;
        measurement.perform(instruction);

        VideoTest.Result result = (VideoTest.Result) measurement.videoMeasurement.result;
        assertTrue(result.limitReached);
        // The run stops at the 300 ms limit or later, but well before the stalling server closes
        // the connection after 3 s.
        assertTrue(result.duration >= 300 && result.duration < 2500);
        // -1 means playback never started.
        assertEquals(-1, result.timeToStart);
        // the instruction's limit applies to this run; -1 takes the configured one
        assertEquals(300, measurement.videoTest.timeLimit);
        measurement.videoTest = new VideoTest(new YouTubeResourceGetter(new NetworkDetector(RaltaTiaNdcSdk.context),
                String.format(info, "sample"), true), "TEST");
        // With -1 in the instruction, the second run must take config.videoTimeLimit instead of
        // the 300 left from the first run.
        instruction.videoSettings.timeLimit = -1;
        measurement.perform(instruction);
        assertEquals(config.videoTimeLimit, measurement.videoTest.timeLimit);
        stalling.close();
    }
}
