/*
 * Drives the incoming-call and video-call screens under Robolectric and checks them through
 * shadows: which ring sound is loaded and its player state, the camera's release state, the video
 * URI and play state, and which activity is started next. setUp resets the shared app state
 * through AppSupport before each test. tearDown puts back the config URL that was saved when the
 * test object was built. The first test builds three separate ringing activities, one for each way
 * out of the ring. The second test walks one video-call activity through a background and
 * foreground cycle, then ends the call through the dialog.
 */
package com.obvaro.allbts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.widget.VideoView;

import app.ui.handlers.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

/** Incoming video call (WaitingVideooingk) and the video call (AgreeVideoingk). */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    private final String url = AppConfig.CONFIG_URL;

    @Before
    public void setUp() throws Exception {
        AppSupport.setUp();
    }

    @After
    public void tearDown() {
        AppConfig.CONFIG_URL = url;
    }

    /** It rings until answered: accept opens the video call, refuse goes back to the menu, back leaves. */
    @Test
    public void incomingVideoRingsAcceptRefuseBack() {
        WaitingVideooingk ringing = Robolectric.buildActivity(WaitingVideooingk.class).setup().get();
        MediaPlayer ring = ringing.mediaPlayer;
        assertEquals(R.raw.ring_videoo, shadowOf(ring).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ring).getState());
        // The activity may replace its player when the ring completes, so the field is read again.
        // It must still be started, which means the ring repeats until answered.
        shadowOf(ring).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ringing.mediaPlayer).getState());
        AppSupport.click(ringing, R.id.video_accpt);
        assertEquals(AgreeVideoingk.class.getName(), AppSupport.nextStartedClass());
        // Accepting clears the player field before finishing, so nothing keeps the ringing player
        // after the call screen opens.
        assertNull(ringing.mediaPlayer);
        assertTrue(ringing.isFinishing());

        WaitingVideooingk refused = Robolectric.buildActivity(WaitingVideooingk.class).setup().get();
        // The player is kept aside first, because its state must be checked after the click has
        // run.
        ring = refused.mediaPlayer;
        AppSupport.click(refused, R.id.video_refus);
        assertEquals(PageFirstingingk.class.getName(), AppSupport.nextStartedClass());
        // END is the state a MediaPlayer reaches after release(), so refusing frees the ring
        // player and does not merely stop it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        assertTrue(refused.isFinishing());

        WaitingVideooingk left = Robolectric.buildActivity(WaitingVideooingk.class).setup().get();
        ring = left.mediaPlayer;
        left.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        assertTrue(left.isFinishing());
    }

    /** The looping video plays over the front camera, freed in the background; end pauses it and shows the promo dialog, whose close goes to the chat. */
    @Test
    public void videoCallPlaysAndEndsOnThePromoDialog() throws Exception {
        // Registers one front-facing camera at id 0, so the activity has a front camera to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        AppSupport.config(200, AppSupport.config("true", "1"));
        ActivityController<AgreeVideoingk> controller = Robolectric.buildActivity(AgreeVideoingk.class).setup();
        AgreeVideoingk video = controller.get();
        assertNotNull(video.camera);
        // In the background the camera is free for other apps; back on screen it is opened again.
        Camera opened = video.camera;
        // Moving the activity to the background must release the same camera object that was
        // opened.
        controller.pause().stop();
        assertTrue(shadowOf(opened).isReleased());
        controller.restart().resume();
        // The field is read again because resuming opens a new camera instance.
        assertFalse(shadowOf(video.camera).isReleased());
        VideoView view = video.findViewById(R.id.video_play);
        ShadowVideoView shadow = shadowOf(view);
        // The video is played from the raw resource through an android.resource URI built from the
        // package name and the resource id.
        assertEquals("android.resource://" + video.getPackageName() + "/" + R.raw.video, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The prepared listener is handed a fresh player, so isLooping reflects only what the
        // activity's listener set.
        MediaPlayer player = new MediaPlayer();
        shadow.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        // The dialog is created later rather than during setup, so the test polls until it exists.
        AppSupport.waitFor(() -> video.dialog != null);
        AppSupport.click(video, R.id.finish_video);
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        assertTrue(video.dialog.isShowing());
        // Ending the call pauses the video but leaves the activity open, so the dialog can be
        // shown.
        assertFalse(video.isFinishing());
        video.dialog.findViewById(R.id.cover_ad).performClick();
        assertEquals("market://details?id=com.example.single", AppSupport.nextStarted().getDataString());
        // The dialog is shown again so the close button is clicked on a visible dialog, whatever
        // the ad click did to it.
        video.dialog.show();
        video.dialog.findViewById(R.id.close_dialog_sin).performClick();
        assertEquals(RoomChatingingk.class.getName(), AppSupport.nextStartedClass());
        assertTrue(video.isFinishing());
    }
}
