/*
 * Renders the launcher screen with Robolectric native graphics at 360 by 640 dp. It prints every
 * shown view's class, id and text, saves the drawn window as a PNG, and checks both that the
 * expected ids are listed and the colour of one pixel of the start image. Each test starts
 * StandInServer and stops it only if this class's start succeeded. promoDialogIconShows uses
 * RoomChatingingkTest.chat to open a chat for hero 0 and waits for the promo icon to become a
 * bitmap.
 */
package com.obvaro.allbts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start: the stand-in server and the launcher activity under Robolectric; prints each visible
 * view's id and text and writes the screen to target/home-screen.png (README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeScreenStartTest {

    /**
     * Set only when start() returned without a BindException, so stopServer never stops a server
     * this class did not start.
     */
    private boolean started;

    /**
     * Native graphics run in a sandbox of their own, with its own copy of StandInServer: when
     * another test class's copy already serves the port, that one answers; a copy started here is
     * stopped again so that the other sandboxes can start theirs.
     */
    @Before
    public void startServer() throws IOException {
        try {
            StandInServer.start();
            started = true;
        } catch (BindException servedByAnotherSandbox) {
            // the endpoints are the same
        }
    }

    @After
    public void stopServer() {
        if (started) {
            StandInServer.stop();
        }
    }

    @Test
    public void homeScreenShowsAndIsDrawn() throws Exception {
        showHome();
    }

    /** Under native graphics too, the promo dialog's icon is decoded from the image cache and shown. */
    @Test
    public void promoDialogIconShows() throws Exception {
        RoomChatingingk chat = RoomChatingingkTest.chat(0);
        // The dialog is not there right after setup, so the test polls until it exists before
        // pressing back.
        AppSupport.waitFor(() -> chat.appsDialog != null);
        chat.onBackPressed();
        ImageView icon = chat.appsDialog.findViewById(R.id.icon_sin);
        // Polls until the icon has a BitmapDrawable; an immediate check could still find no
        // bitmap.
        AppSupport.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
    }

    private static void showHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The decor view is the root of the whole window, so describe and draw cover everything on
        // screen, not only the content layout.
        View root = activity.getWindow().getDecorView();

        List<String> lines = new ArrayList<>();
        describe(root, lines);
        System.out.println("Home screen (" + activity.getClass().getName() + "), visible views:");
        for (String line : lines) {
            System.out.println("  " + line);
        }

        // The bitmap takes the size the root was laid out at during setup; an unlaid root would
        // have zero width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "home-screen.png");
        // Creates target if it is missing; if it still cannot be made, the FileOutputStream below
        // throws.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());

        for (String id : new String[] {"imageView100", "imageView109", "imageView3", "more_apps", "shop", "adView"}) {
            // Spaces on both sides of the id keep "imageView3" from matching a longer id such as
            // "imageView300". Only shown views are listed, so this also checks that each view is
            // visible.
            assertTrue(id, lines.stream().anyMatch(line -> line.contains(" id=" + id + " ")));
        }
        // The start image is drawn in its own colour (drawable btn_start), above its word.
        View start = activity.findViewById(R.id.imageView100);
        int[] at = new int[2];
        start.getLocationInWindow(at);
        // The sample point is the horizontal centre, one fifth of the height down from the top of
        // the view, so it falls on the image and above its word. It must exactly equal the opaque
        // colour value expected of btn_start.
        assertEquals(0xFF7B1FA2, bitmap.getPixel(at[0] + start.getWidth() / 2, at[1] + start.getHeight() / 5));
    }

    private static void describe(View view, List<String> lines) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Views without an id print "-". Others print only the entry name, without package or
        // type.
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        lines.add(view.getClass().getSimpleName() + " id=" + id + " text=\"" + text + "\"");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in order after their parent, so the list reads top-down in tree
            // order.
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), lines);
            }
        }
    }
}
