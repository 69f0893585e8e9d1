/*
 * Uploads one measurement table per call. initSending reads the newest rows into a JSON array and
 * records ids, times, sizes and response codes in a SendingDatabase row. It gzips the array and
 * POSTs it synchronously with the client credentials. Then, based on the response code, it either
 * deletes the rows it sent or trims the table. One shared instance is used, and callers set its
 * exceptions field before each call.
 */
package com.raltatia.datacollection.sending;

import android.database.Cursor;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the rows of one measurement table.
 */
public class SendSingleDatabase {

    /**
     * Why a send was started; stored by name in the sending log.
     */
    public enum SendSchedule {
        /**
         * Not used by the send logic itself; the schedule only labels the log row.
         */
        IMMEDIATE,
        CORE,
        DAILY
    }

    public static class SingletonHolder {
        public static final SendSingleDatabase instance = new SendSingleDatabase();
    }

    /**
     * Source of the API URL and client credentials. While it is null, initSending falls back to
     * Exceptions.InstanceHolder.INSTANCE. The instance is shared, so the value last set by any
     * caller applies.
     */
    public Exceptions exceptions;

    /**
     * Sends the table's newest rows (at most 1000) as one gzipped JSON array of row objects to
     * {apiUrl}data/{table}/ with the client headers, on the calling thread. A 2xx answer deletes
     * the sent id range; otherwise the table is trimmed to the 1000 rows a send can take. Each
     * attempt with rows is logged in the sending database.
     *
     * @return true if the rows were accepted
     */
    public boolean initSending(MeasurementManager.MeasurementClass type, HasDbTable table, Database database,
                               SendSchedule schedule, ConfigImpl config) {
        SendingDatabase.RowInserter log = new SendingDatabase.RowInserter();
        log.tableName = table.getTableName();
        log.schedule = schedule;
        // The start time is also the base for log.duration, which therefore covers reading,
        // compressing and the network call.
        log.time = System.currentTimeMillis();
        JSONArray rows = new JSONArray();
        Cursor cursor = table.queryLatest();
        try {
            // getColumnIndex gives -1 for a missing column. The time column is optional and
            // checked below, but every row is read for _id.
            int idColumn = cursor.getColumnIndex("_id");
            int timeColumn = cursor.getColumnIndex("time");
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                // Each cell keeps its SQLite storage class: NULL becomes JSONObject.NULL, INTEGER
                // becomes a long, FLOAT becomes a double, and any other type is read as a string.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    int fieldType = cursor.getType(i);
                    row.put(cursor.getColumnName(i), fieldType == Cursor.FIELD_TYPE_NULL ? JSONObject.NULL
                            : fieldType == Cursor.FIELD_TYPE_INTEGER ? cursor.getLong(i)
                            : fieldType == Cursor.FIELD_TYPE_FLOAT ? cursor.getDouble(i) : cursor.getString(i));
                }
                rows.put(row);
                int id = cursor.getInt(idColumn);
                log.addRowId(id);
                // The first row seeds both bounds, and later rows widen them. For example, ids 7,
                // 3 and 9 give minId 3 and maxId 9.
                log.maxId = rows.length() == 1 ? id : Math.max(log.maxId, id);
                log.minId = rows.length() == 1 ? id : Math.min(log.minId, id);
                // Without a time column, minTime and maxTime keep their defaults.
                if (timeColumn >= 0) {
                    long time = cursor.getLong(timeColumn);
                    log.maxTime = rows.length() == 1 ? time : Math.max(log.maxTime, time);
                    log.minTime = rows.length() == 1 ? time : Math.min(log.minTime, time);
                }
            }
        } catch (JSONException e) {
            // a column name is never null
        } finally {
            cursor.close();
        }
        // An empty table sends nothing, logs nothing, trims nothing and returns false.
        if (rows.length() == 0) {
            return false;
        }
        log.rows = rows.length();
        Exceptions credentials = exceptions != null ? exceptions : Exceptions.InstanceHolder.INSTANCE;
        Response response = null;
        try {
            byte[] json = rows.toString().getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            // try-with-resources closes the gzip stream before compressed.size() is read. Closing
            // writes the gzip trailer; read before that, the size and bytes would be incomplete.
            try (GZIPOutputStream gzip = new GZIPOutputStream(compressed)) {
                gzip.write(json);
            }
            log.uncompressedBytes = json.length;
            log.bytes = compressed.size();
            Request.Builder request = new Request.Builder();
            // apiUrl is concatenated directly, so it must end with a slash. For a table named t
            // the URL is {apiUrl}data/t/.
            request.url(credentials.getApiUrl() + "data/" + table.getTableName() + "/");
            request.addHeader("X-CLIENT-ID", credentials.getClientId());
            request.addHeader("X-CLIENT-SECRET", credentials.getClientSecret());
            // The header marks the JSON body as gzip-compressed, so the server has to inflate it
            // before parsing.
            request.addHeader("Content-Encoding", "gzip");
            request.method("POST", RequestBody.create(compressed.toByteArray(), MediaType.parse("application/json; charset=utf-8")));
            // execute() blocks the calling thread until the server answers, which is why callers
            // run this off the main thread.
            response = RaltaTiaNdcSdk.getHttpClient().newCall(request.build()).execute();
            log.addResponseCode(response.code());
        } catch (IOException e) {
            // A network or I/O failure is recorded as -1. That is not a 2xx code, so the branch
            // below trims the table.
            log.addResponseCode(-1);
        } finally {
            if (response != null) {
                // Closing the response releases its connection, whether the code was success or
                // failure.
                response.close();
            }
        }
        log.duration = System.currentTimeMillis() - log.time;
        // One code is added per attempt, so the first entry is this attempt's result.
        boolean sent = NetworkUtils.isSuccessCode(log.responseCodes.get(0));
        if (sent) {
            // Rows are deleted by the inclusive id range from minId to maxId. The casts are
            // lossless because the ids were read with getInt.
            table.deleteRange((int) log.minId, (int) log.maxId);
        } else {
            // After a failure, the table is held at the 1000 rows one send can carry, so unsent
            // rows stop growing while the backend refuses or is unreachable.
            DbUtils.trimTable(database, table.getTableName(), 1000);
        }
        // The log row is saved only after the outcome is known, on both success and failure.
        log.save();
        return sent;
    }
}
