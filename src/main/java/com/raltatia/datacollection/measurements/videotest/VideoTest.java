/*
 * Plays one stream synchronously and fills a Result that can be saved as a table row. run gets the
 * URL and network type from the ResourceGetter, then builds a player whose listener records
 * timings and forwards states. The calling thread polls a latch until the end of playback, an
 * error or timeLimit. The player is released on every path, and duration is filled in last. Player
 * callbacks and the polling thread share the Result and the latch.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.content.ContentValues;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays one video from the resource getter's stream and times it: the start (first READY), the
 * stalls (BUFFERING after that) and the whole playback, which ends with the video, an error or the
 * time limit.
 */
public class VideoTest {

    public final ResourceGetter resourceGetter;
    public final String sourceName;
    /**
     * Playback limit in ms, read while the video plays; 0 or less means none.
     */
    public volatile long timeLimit;

    public VideoTest(ResourceGetter resourceGetter, String sourceName) {
        this.resourceGetter = resourceGetter;
        this.sourceName = sourceName;
        // Read once from the config here; being volatile, it can be changed from another thread
        // mid-run.
        this.timeLimit = ConfigManager.getInstance().config.getVideoTimeLimit();
    }

    /**
     * Blocks until the playback ends.
     */
    public Result run(final List<VideoTestListener> listeners) {
        final Result result = new Result();
        result.source = sourceName;
        // Taken before the resource fetch, so every elapsed time and the final duration include
        // it.
        final long start = System.currentTimeMillis();
        // Counted down by STATE_ENDED or by an error; either one ends the wait.
        final CountDownLatch ended = new CountDownLatch(1);
        SimpleExoPlayer player = null;
        try {
            String url = resourceGetter.getResourceUrl();
            result.networkType = resourceGetter.getNetworkType().type;
            player = new SimpleExoPlayer.Builder(RaltaTiaNdcSdk.context).build();
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    long elapsed = System.currentTimeMillis() - start;
                    // A negative timeToStart means not started, so only the first READY counts;
                    // e.g. READY at 850 ms sets 850, and a later READY leaves it unchanged.
                    if (state == Player.STATE_READY && result.timeToStart < 0) {
                        result.timeToStart = elapsed;
                    } else if (state == Player.STATE_BUFFERING && result.timeToStart >= 0) {
                        result.stalls++;
                    } else if (state == Player.STATE_ENDED) {
                        ended.countDown();
                    }
                    // Every state is forwarded, including ones that change nothing in the result.
                    for (VideoTestListener listener : listeners) {
                        listener.onVideoStateChanged(state, elapsed);
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // String.valueOf turns a null message into the text null.
                    result.error = String.valueOf(error.getMessage());
                    ended.countDown();
                }
            });
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            player.setPlayWhenReady(true);
            // Polls every 20 ms, so the limit is checked at that granularity; e.g. with a 30000 ms
            // limit the loop exits shortly after 30000 ms.
            while (!ended.await(20, TimeUnit.MILLISECONDS)) {
                if (timeLimit > 0 && System.currentTimeMillis() - start >= timeLimit) {
                    result.limitReached = true;
                    break;
                }
            }
        } catch (IOException e) {
            result.error = e.toString();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (player != null) {
                // Runs on every exit, including the time-limit break and exceptions passing
                // through.
                player.release();
            }
        }
        result.duration = System.currentTimeMillis() - start;
        return result;
    }

    public static class Result implements Saveable {
        public String source;
        /**
         * -1 means unknown for networkType and not started for timeToStart.
         */
        public int networkType = -1;
        public long timeToStart = -1;
        public int stalls;
        public long duration;
        public boolean limitReached;
        public String error;

        @Override
        public ContentValues fillContentValues(ContentValues values) {
            // The array order must match the Field declaration order, because field.ordinal()
            // indexes it.
            Object[] row = {source, networkType, timeToStart, stalls, duration, limitReached, error};
            for (Field field : Field.values()) {
                DbUtils.putValue(values, field.getName(), row[field.ordinal()]);
            }
            return values;
        }

        @Override
        public ScheduleManager.Event getEvent() {
            return ScheduleManager.Event.EMPTY;
        }

        public enum Field implements DbField {
            VIDEO_SOURCE(String.class),
            VIDEO_NETWORK_TYPE(Integer.class),
            VIDEO_TIME_TO_START(Long.class),
            VIDEO_STALLS(Integer.class),
            VIDEO_DURATION(Long.class),
            VIDEO_LIMIT_REACHED(Boolean.class),
            VIDEO_ERROR(String.class);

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
}
