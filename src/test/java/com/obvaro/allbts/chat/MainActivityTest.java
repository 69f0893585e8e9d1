/*
 * Tests the launcher activity: the launch counter and install date that the rate prompt keeps in
 * android_rate_pref_file, the start of the push worker and the measurement library's config and
 * routines, the permission request, and where its five images lead. Each test resets through
 * AppSupport.setUp. The library test also clears the library's static state itself, so anything
 * found afterwards comes from this activity start.
 */
package com.obvaro.allbts.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;

import androidx.work.WorkManager;

import com.elnonix.android.PushWorker;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppSupport.setUp();
    }

    /** Launches are counted per start of the home screen; the third one shows the rate prompt. */
    @Test
    public void ratePromptCountsLaunchesAndShowsOnTheThird() {
        // Mode 0 is MODE_PRIVATE; this is the same preferences file the activity writes to.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        long installDate = prefs.getLong("android_rate_install_date", 0);
        // The first start writes a positive install date; 0 here would mean it was never written.
        assertTrue(installDate > 0);
        assertEquals(1, prefs.getInt("android_rate_launch_times", 0));
        // One launch is too few for the prompt.
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The third start brings the count to 3. The install date must not change, because it is
        // written only once.
        assertEquals(3, prefs.getInt("android_rate_launch_times", 0));
        assertEquals(installDate, prefs.getLong("android_rate_install_date", 0));
        // Only the third launch shows a dialog, so the latest dialog is the prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
    }

    /** The home screen starts the bundled libraries: the push worker, and the measurement library's config and routines. */
    @Test
    public void homeStartsTheBundledLibraries() throws Exception {
        RoutineManager routines = RoutineManager.SingletonHolder.instance;
        // Cleared so that the routine found below must have been added by this activity start.
        routines.clearRoutineState();
        // Both statics are set to null before the activity starts, so the test does not begin with
        // a database held over from an earlier test.
        AlarmDatabase.instance = null;
        AlarmDatabase.database = null;
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // Emptied so that containsKey below reflects only the work queued by this start.
        work.uniqueWork.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The push worker's unique work is keyed by its class name.
        assertTrue(work.uniqueWork.containsKey(PushWorker.class.getName()));
        // the config of stubs/data/raltatia-config.json, downloaded off the main thread
        AppSupport.waitFor(() -> routines.getRoutine("speeds") != null);
        // Must match the speed period in that config file, which shows the config was parsed and
        // applied.
        assertEquals(21600000, ConfigManager.getInstance().config.getSpeedPeriod());
    }

    /** The home screen asks for location and phone state, and its five images open their screens. */
    @Test
    public void homeAsksPermissionsAndNavigates() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks with request code 100.
        assertEquals(100, request.requestCode);
        // assertArrayEquals compares in order, so the four permissions must also be requested in
        // this order.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        int[] images = {R.id.imageView100, R.id.imageView109, R.id.imageView3, R.id.more_apps, R.id.shop};
        // Parallel arrays: image i must open screens[i].
        Class<?>[] screens = {PageFirstingingk.class, Listjokeingk.class, ContactHeroingk.class, More_Appsingk.class, Shoppingk.class};
        for (int i = 0; i < images.length; i++) {
            AppSupport.click(activity, images[i]);
            assertEquals(screens[i].getName(), AppSupport.nextStartedClass());
        }
    }
}
