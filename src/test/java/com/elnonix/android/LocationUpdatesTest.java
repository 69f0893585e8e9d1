/*
 * Robolectric tests that feed location fixes into TelescopeService by two paths: a broadcast
 * handled by LocationUpdatesBroadcastReceiver, and a PushWorker run that registers with
 * LocationManager so simulated fixes come back through the receiver. Progress is read from the
 * service's processedCount and lastLocation fields. Because the receiver processes fixes on a
 * background task, every check goes through awaitProcessed, which spins the main looper until the
 * count is reached. The tests also cover which broadcasts are ignored and that the worker succeeds
 * with or without a location permission.
 */
package com.elnonix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.telescope.service.TelescopeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched once per test instance; the assertions read processedCount and lastLocation from
     * this object even where a test calls getInstance again.
     */
    private final TelescopeService service = TelescopeService.getInstance(app);

    /**
     * Only provider, latitude, longitude and a current wall-clock time are set; accuracy, speed
     * and the rest stay at their defaults.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Runs the main looper until the receiver's background task has handed over count fixes. */
    private void awaitProcessed(int count) throws InterruptedException {
        // Gives up after 500 rounds of about 10 ms each, roughly five seconds, and falls through
        // to the assertion; with count 0 the loop never runs.
        for (int i = 0; i < 500 && service.processedCount < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The extra pause and idle let late work land, so a count that overshoots the expected one
        // also fails the equality check.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, service.processedCount);
    }

    @Test
    public void broadcastWithTwoFixesReachesServiceAndIsFinished() throws Exception {
        Intent intent = new Intent(app, LocationUpdatesBroadcastReceiver.class).setAction("ACTION_LOCATION_UPDATE")
                .putExtra(LocationManager.KEY_LOCATIONS, new Location[] {fix("gps", 1, 2), fix("gps", 3, 4)});
        // The manifest-registered receiver is fetched before sending, so its async state can be
        // inspected afterwards.
        BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(intent).get(0);
        app.sendBroadcast(intent);
        awaitProcessed(2);
        // The second fix (3, 4) is the one kept, so fixes are handled in array order and each
        // overwrites lastLocation.
        assertEquals(3, service.lastLocation.getLatitude(), 0);
        assertEquals(4, service.lastLocation.getLongitude(), 0);
        // wentAsync shows the receiver called goAsync; the finished future of the original
        // PendingResult shows it later called finish.
        assertTrue(shadowOf(receiver).wentAsync());
        BroadcastReceiver.PendingResult result = shadowOf(receiver).getOriginalPendingResult();
        assertTrue(shadowOf(result).getFuture().isDone());
    }

    @Test
    public void broadcastsWithoutFixesOrWithOtherActionsAreIgnored() throws Exception {
        LocationUpdatesBroadcastReceiver receiver = new LocationUpdatesBroadcastReceiver();
        // Wrong action, even though a valid single fix is attached under KEY_LOCATION_CHANGED.
        receiver.onReceive(app, new Intent("OTHER").putExtra(LocationManager.KEY_LOCATION_CHANGED, fix("gps", 1, 2)));
        // Right action, but the intent carries only a provider-enabled flag and no fix.
        receiver.onReceive(app, new Intent("ACTION_LOCATION_UPDATE").putExtra(LocationManager.KEY_PROVIDER_ENABLED, false));
        // A null intent must return without throwing.
        receiver.onReceive(app, null);
        assertFalse(shadowOf(receiver).wentAsync());
        // Count 0 confirms no background task delivered anything from the three calls.
        awaitProcessed(0);
    }

    @Test
    public void workerRefreshesServiceAndSucceeds() {
        PushWorker worker = new PushWorker(app, new WorkerParameters());
        // Without a location permission nothing is asked for, and the run still succeeds.
        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // No GPS request has been registered while no location permission is held.
        assertTrue(shadowOf(locationManager).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
        // After fine location is granted, the next run adds exactly one GPS request and none on
        // the passive provider.
        assertEquals(1, shadowOf(locationManager).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertTrue(shadowOf(locationManager).getLegacyLocationRequests(LocationManager.PASSIVE_PROVIDER).isEmpty());
    }

    @Test
    public void fixFromLocationManagerArrivesThroughReceiver() throws Exception {
        // Only coarse permission is granted here, yet a fix from the GPS provider is expected to
        // reach the service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        TelescopeService.getInstance(app).refreshAndStart();
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // The fix can only reach the service if refreshAndStart registered for updates;
        // awaitProcessed then waits for the receiver's background hand-over.
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.85, 2.35));
        awaitProcessed(1);
        assertEquals(48.85, service.lastLocation.getLatitude(), 0);
    }
}
