/*
 * Tests the PageFirstingingk menu: the consent dialog and the banner that follows it, how the
 * camera permission and its request codes choose the screen to open, and the contact, rate and
 * share buttons. An intent that needs a handler is first tried with none, which gives a toast and
 * starts nothing, and then again after resolvable has registered a handler. resolvable is also
 * called from ListsTest and RoomChatingingkTest. Camera access is granted and denied on the
 * application's shadow for each case.
 */
package com.obvaro.allbts.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageFirstingingkTest {
    /**
     * Used to grant and deny the camera and to build the store link from the package name.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppSupport.setUp();
    }

    /**
     * Each call builds a fresh activity through setup, so every case starts from onCreate.
     */
    private PageFirstingingk menu() {
        return Robolectric.buildActivity(PageFirstingingk.class).setup().get();
    }

    /**
     * Registers a handler for exactly this intent with the package manager shadow, so code that
     * looks for one finds it. Registrations add up within a test, so a later intent can have more
     * than one match.
     */
    static void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Unknown consent asks with the GDPR dialog; yes loads the keyword banner, and then no more asking. */
    @Test
    public void consentIsAskedOnceThenTheBannerLoads() throws Exception {
        PageFirstingingk menu = menu();
        // The dialog is not there right after setup, so the test polls for it.
        AppSupport.waitFor(() -> menu.dialog != null);
        assertTrue(menu.dialog.isShowing());
        // No banner is created before consent is given.
        assertNull(menu.adView);

        menu.dialog.findViewById(R.id.consent).performClick();
        // The consent link has no handler yet, so it only shows a toast.
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
        menu.dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(menu.dialog.isShowing());
        assertNotNull(menu.adView);

        // The second menu reads the stored yes, so the banner loads and no consent dialog is
        // built.
        PageFirstingingk again = menu();
        AppSupport.waitFor(() -> again.adView != null);
        assertNull(again.dialog);
    }

    /** Without the camera each button asks with its own code; the answer opens that code's screen or closes the menu; an interrupted one does neither. */
    @Test
    public void cameraPermissionCodesDecideTheScreen() {
        int[] buttons = {R.id.StartCall, R.id.StartChat, R.id.start_call_video};
        Class<?>[] screens = {WaitingCallingk.class, RoomChatingingk.class, WaitingVideooingk.class};
        String[] camera = {Manifest.permission.CAMERA};
        for (int i = 0; i < buttons.length; i++) {
            PageFirstingingk menu = menu();
            AppSupport.click(menu, buttons[i]);
            ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
            // The request codes are 1, 2 and 3 for call, chat and video, in the order of the
            // buttons array.
            assertEquals(i + 1, request.requestCode);
            assertArrayEquals(camera, request.requestedPermissions);
            // Nothing opens while the answer is pending.
            assertNull(AppSupport.nextStarted());

            // Granted on the shadow before the result is delivered, so the permission state agrees
            // with the answer.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            // Robolectric does not answer permission requests by itself, so the callback is called
            // directly.
            menu.onRequestPermissionsResult(i + 1, camera, new int[] {PackageManager.PERMISSION_GRANTED});
            assertEquals(screens[i].getName(), AppSupport.nextStartedClass());
            assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());

            // Granted before the click: the screen opens at once.
            AppSupport.click(menu, buttons[i]);
            assertEquals(screens[i].getName(), AppSupport.nextStartedClass());
            // Denied again so the next button starts without the camera.
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        }
        PageFirstingingk menu = menu();
        // A denial on code 2 shows the denied toast, opens no screen and finishes the menu.
        menu.onRequestPermissionsResult(2, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Opps..Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(AppSupport.nextStarted());
        assertTrue(menu.isFinishing());

        // An interrupted request answers with empty arrays: nothing opens and the menu stays.
        PageFirstingingk interrupted = menu();
        // Empty arrays carry no grant result, so neither the grant path nor the deny path must
        // run.
        interrupted.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(AppSupport.nextStarted());
        assertFalse(interrupted.isFinishing());
    }

    /** Contacts opens the hero list; rate opens the store page; share sends the invite text. */
    @Test
    public void contactRateAndShare() {
        PageFirstingingk menu = menu();
        AppSupport.click(menu, R.id.contact);
        assertEquals(ContactHeroingk.class.getName(), AppSupport.nextStartedClass());

        AppSupport.click(menu, R.id.rate);
        // With no handler for either store link, rate starts nothing and shows the toast.
        assertNull(AppSupport.nextStarted());
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        // With only the web link handled, rate opens the web store page.
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        AppSupport.click(menu, R.id.rate);
        assertEquals(web, AppSupport.nextStarted().getDataString());
        // Once the market link is also handled, rate opens it instead of the web page.
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
        AppSupport.click(menu, R.id.rate);
        assertEquals("market", AppSupport.nextStarted().getData().getScheme());

        AppSupport.click(menu, R.id.iShare_App);
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast());
        // The registered intent has type text/plain, so a share intent of that type now resolves.
        resolvable(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        AppSupport.click(menu, R.id.iShare_App);
        Intent share = AppSupport.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The invite text is the fixed prefix followed by the web store link for this package.
        assertEquals("Chat ** Install from this link : " + web, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
