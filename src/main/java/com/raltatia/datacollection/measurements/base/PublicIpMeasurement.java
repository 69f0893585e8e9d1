/*
 * Makes one HTTP GET to the SDK's API and keeps the response body as the device's public IP.
 * perform clears the previous value and starts a worker thread, which fetches the address, stores
 * it and then notifies the finish listeners. retrieveResult called after the finish sees the new
 * address; called earlier, it sees null.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Looks up the device's public IP address, the address the SDK's API sees the request come from
 * ({apiUrl}ip/). It runs on its own thread, and the finish listeners hear when it is done; the
 * address is null when the lookup failed.
 */
public class PublicIpMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    /**
     * Volatile, so the address written by the worker thread is visible to whichever thread calls
     * retrieveResult; transient keeps it out of Java serialization.
     */
    public transient volatile String publicIp;
    public transient Saveable result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.PUBLIC_IP;
    }

    @Override
    public int getTimeRequired() {
        return 10000;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // Cleared first, so a failed lookup leaves null rather than the previous run's address.
        publicIp = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                publicIp = lookUp(Exceptions.InstanceHolder.INSTANCE.getApiUrl() + "ip/");
                // Listeners are notified from the worker thread after publicIp has been written,
                // whether or not the lookup succeeded.
                notifyFinished();
            }
        }, "PUBLIC-IP").start();
    }

    /**
     * Returns the trimmed body of a 2xx response, or null for any other status or an I/O failure;
     * a body ending in a newline comes back without it.
     */
    public static String lookUp(String url) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Response response = null;
        try {
            response = RaltaTiaNdcSdk.getHttpClient().newCall(requestBuilder.build()).execute();
            return response.isSuccessful() ? response.body().string().trim() : null;
        } catch (IOException e) {
            return null;
        } finally {
            // Closing releases the response whether the call returned or failed.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Turns the address found so far into the result row.
     */
    public void prepareResult() {
        // A new Result wraps the current value each time, so later runs do not change a result
        // already handed out.
        result = new Result(publicIp);
    }

    @Override
    public Saveable retrieveResult() {
        prepareResult();
        return result;
    }

    public static class Result implements Saveable {
        public final String publicIp;

        public Result(String publicIp) {
            this.publicIp = publicIp;
        }

        @Override
        public ContentValues fillContentValues(ContentValues values) {
            // Writes the single PUBLIC_IP column; a null address is passed on as null.
            return DbUtils.putValue(values, Field.PUBLIC_IP.getName(), publicIp);
        }

        @Override
        public ScheduleManager.Event getEvent() {
            return ScheduleManager.Event.EMPTY;
        }
    }

    /**
     * Column definition: String type, version 3000000.
     */
    public enum Field implements DbField {
        PUBLIC_IP;

        @Override
        public String getName() {
            return name();
        }

        @Override
        public Class getType() {
            return String.class;
        }

        @Override
        public int getVersionAdded() {
            return 3000000;
        }
    }
}
