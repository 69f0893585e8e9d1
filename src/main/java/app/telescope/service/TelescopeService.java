package app.telescope.service;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.elnonix.android.LocationUpdatesBroadcastReceiver;
import com.elnonix.android.PushWorker;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One per app. refreshAndStart asks LocationManager for updates, sent as ACTION_LOCATION_UPDATE
 * broadcasts to LocationUpdatesBroadcastReceiver, and keeps PushWorker scheduled so that it asks
 * again; processLocations keeps the fixes the receiver hands over.
 */
public class TelescopeService {
    private static final String ACTION_LOCATION_UPDATE = "ACTION_LOCATION_UPDATE";
    private static final long UPDATE_INTERVAL_MS = 60000L;
    private static final long PUSH_INTERVAL_MINUTES = 15L;

    private static TelescopeService instance;

    private final Context context;
    /** The latest fix processed, null before the first. */
    public volatile Location lastLocation;
    /** How many fixes have been processed. */
    public volatile int processedCount;

    private TelescopeService(Context context) {
        this.context = context;
    }

    public static synchronized TelescopeService getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new TelescopeService(appContext);
        }
        return instance;
    }

    public void refreshAndStart() {
        // Without a location permission no update is asked for; the next PushWorker run asks again.
        if (granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Intent intent = new Intent(context, LocationUpdatesBroadcastReceiver.class).setAction(ACTION_LOCATION_UPDATE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            for (String provider : locationManager.getProviders(true)) {
                // The passive provider only repeats the fixes of the others.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, pendingIntent);
                }
            }
        }
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(PushWorker.class.getName(),
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(PushWorker.class, PUSH_INTERVAL_MINUTES, TimeUnit.MINUTES).build());
    }

    public synchronized void processLocations(List<Location> locations) {
        lastLocation = locations.get(locations.size() - 1);
        processedCount += locations.size();
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
