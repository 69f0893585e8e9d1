package com.elnonix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.location.LocationResult;

import app.telescope.service.TelescopeService;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Receives batched location results and hands them to TelescopeService off the main thread.
 */
public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                final String action = intent.getAction();
                // Only intents with this action carry a LocationResult; all other intents are
                // ignored.
                if ("ACTION_LOCATION_UPDATE".equals(action)) {
                    LocationResult result = LocationResult.extractResult(intent);
                    if (result != null) {
                        // goAsync() keeps the broadcast alive until pendingResult.finish() runs in
                        // onPostExecute, so the work can outlast onReceive.
                        PendingResult pendingResult = goAsync();
                        List<Location> locations = result.getLocations();

                        new LocationUpdateTask(pendingResult, context, locations).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private static class LocationUpdateTask extends AsyncTask<Void, Void, Boolean> {
        public PendingResult pendingResult;
        /**
         * Held weakly so the pending task does not keep the context alive.
         */
        public WeakReference<Context> contextRef;
        public List<Location> locations;

        public LocationUpdateTask(PendingResult pendingResult, Context context, List<Location> locations) {
            this.pendingResult = pendingResult;
            this.contextRef = new WeakReference<>(context);
            this.locations = locations;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            final Context context = contextRef.get();
            // A null or empty list, or a collected context, skips processing, but the broadcast is
            // still finished afterwards.
            if (context != null && locations != null && !locations.isEmpty()) {
                TelescopeService.getInstance(context).processLocations(locations);
            }

            // The result is always true and is not read.
            return true;
        }

        @Override
        public void onPostExecute(Boolean success) {
            if (pendingResult != null) {
                pendingResult.finish();
            }
        }
    }
}
