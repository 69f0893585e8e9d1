/*
 * Exports a SQLite table to a CSV file, named with the current time, in an app folder on external
 * storage, and can offer the file for sending by email. The constructor creates the file and the
 * CsvExporter. exportTable reads the table's column names, keeps only those on a fixed list,
 * queries those columns and passes the cursor to writeCursor. writeCursor writes a header line and
 * then one line per row of quoted fields. ExportAndEmailTask runs the export in the background,
 * then on the UI thread shows a toast and opens an email chooser with the file attached. When
 * storage is not writable, csvExporter stays null and writeCursor writes nothing.
 */
package com.raltatia.datacollection.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.raltatia.datacollection.R;
import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * For exporting data from the Output database to a more user readable format.
 * At present supports CSV.
 */
public class DbExporter {

    public final Context context;
    public final String name;

    /**
     * Both stay null when storage is not writable or the folder cannot be created; file is set but
     * csvExporter stays null when the stream cannot be opened.
     */
    public File file;
    public CsvExporter csvExporter;

    public DbExporter(Context context, String name) {
        this.context = context;
        this.name = name;
        createExportFile();
    }

    public final void createExportFile() {

        if (Environment.getExternalStorageDirectory().canWrite()) {

            // The folder is the external storage root plus the app_directory_name string resource.
            String currentDBPath =
                    Environment.getExternalStorageDirectory() + "/"
                            + context.getResources().getString(R.string.app_directory_name) + "/";
            File currentDB = new File(currentDBPath);
            // mkdir creates only the last level of the path; if that fails, the method returns
            // without a file.
            if (!currentDB.exists() && !currentDB.mkdir()) {
                return;
            }

            // The time text uses the default locale's format. Spaces become underscores and colons
            // are removed, so a name "x" with time text "A B:C" gives x_A_BC.csv; other
            // characters, such as commas, are kept.
            String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
            String filename = this.name + "_" + currentDateTimeString + ".csv";
            filename = filename.replaceAll(" ", "_");
            filename = filename.replaceAll(":", "");

            file = new File(currentDB, filename);
            try {
                // A failure here is ignored, because FileOutputStream below creates the file
                // itself if it can.
                file.createNewFile();
            } catch (IOException e) {
                // Opening the stream below is still attempted
            }
            FileOutputStream fileStream = null;
            try {
                fileStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                // Can't do much about this
                return;
            }
            // Output is buffered, so nothing is guaranteed on disk until the stream is flushed or
            // closed; the export task closes it.
            BufferedOutputStream stream = new BufferedOutputStream(fileStream);

            csvExporter = new CsvExporter(stream);

        }
    }

    /**
     * Writes the column names and rows of the cursor to the file as CSV.
     *
     * @param cursor results cursor
     * @throws IOException if writing fails
     */
    public void writeCursor(final Cursor cursor) throws IOException {

        // The cursor must be non-null, because it is used before the exporter check.
        int columnCount = cursor.getColumnCount();

        if (csvExporter == null) {
            return;
        }

        // Only the last field in the line is written without a trailing comma.
        for (int i = 0; i < columnCount; i++) {
            boolean isLastFeed = (i == columnCount - 1);
            csvExporter.writeField(cursor.getColumnName(i), isLastFeed);
        }

        // Lines end with a bare LF, encoded with the platform default charset.
        csvExporter.stream.write("\n".getBytes());
        // Each pass reads the current row and then moves on. After the last row moveToNext sets
        // the position to the row count, which ends the loop; an empty result writes only the
        // header line.
        cursor.moveToFirst();

        int rowCount = cursor.getCount();

        while (cursor.getPosition() < rowCount) {

            for (int i = 0; i < columnCount; i++) {

                String columnValue;

                // The names are matched exactly against the enum constant names, so a column is
                // read as a double only when its case matches.
                if (cursor.getColumnName(i).equals(LocationMeasurementResult.SaveableField.LATITUDE.name()) || cursor.getColumnName(i).equals(LocationMeasurementResult.SaveableField.LONGITUDE.name())) {
                    columnValue = cursor.getDouble(i) + "";
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                    columnValue = cursor.getFloat(i) + "";
                } else {
                    columnValue = cursor.getString(i);

                }

                boolean isLastFeed = (i == columnCount - 1);
                csvExporter.writeField(columnValue, isLastFeed);
            }

            csvExporter.stream.write("\n".getBytes());

            cursor.moveToNext();
        }
    }


    public final void exportTable(SQLiteDatabase db, String tableName) throws IOException {

        // gets the temporary view of the table in order to extract the column names
        String[] allColumnNames;
        // WHERE 0 matches no rows but still yields the column names, which is all this cursor is
        // used for.
        Cursor tempCursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE 0", null);
        if (tempCursor == null) {
            allColumnNames = new String[]{};
        } else {
            allColumnNames = tempCursor.getColumnNames();
            tempCursor.close();
        }

        // Only these columns are exported.
        List<String> acceptedColumnNames = Arrays.asList("name", "time", "loc_accuracy", "loc_age", "altitude", "loc_bearing", "loc_speed", "latitude", "longitude", "loc_provider", "loc_sat", "loc_enabled", "screen_on", "screen_locked", "cdma_dbm", "cdma_ecio", "evdo_dbm", "evdo_ecio", "evdo_snr", "gsm_bit_error_rate", "gsm_signal_strength", "lte_rsrp", "lte_rsrq", "lte_rssnr", "ss_operator_alpha", "ss_operator_alpha_lng", "ss_is_manual", "ss_operator_num", "ss_roaming", "ss_state", "ci_populated", "cdma_lat", "cdma_lng", "cdma_net_id", "cdma_sys_id", "cdma_bsid", "cs_cdma_asu", "cs_cdma_dbm", "cs_cdma_ecio", "cs_cdma_level", "cs_evdo_dbm", "cs_evdo_ecio", "cs_evdo_level", "cs_evdo_snr", "gsm_cid", "gsm_lac", "gsm_mcc", "gsm_mnc", "cs_gsm_asu", "cs_gsm_dbm", "cs_gsm_level", "lte_ci", "lte_mcc", "lte_mnc", "lte_pci", "lte_tac", "cs_lte_asu", "cs_lte_dbm", "cs_lte_level", "cs_lte_timing_advance", "wcdma_cid", "wcdma_lac", "wcdma_mcc", "wcdma_mnc", "wcdma_psc", "cs_wcdma_asu", "cs_wcdma_dbm", "cs_wcdma_level", "network_type_int", "network_type", "call_state", "data_enabled", "data_state", "data_activity", "is_network_roaming", "network_id", "network_id_sim", "network_name", "network_name_sim", "sb_active_count", "sb_mccmnc_list", "wf_bssid", "wf_freq", "wf_ssid", "wf_hidden_ssid", "wf_link_spd", "wf_rssi", "wf_mac_address", "wf_ip", "wf_supplicant_state", "dhcp_dns1", "dhcp_dns2", "dhcp_gateway", "dhcp_ip", "dhcp_lease_dur", "dhcp_netmask", "dhcp_server_addr", "wf_capabilities", "wf_center_fq_0", "wf_center_fq_1", "wf_channel_wd", "wf_fq", "wf_80211mc", "wf_passpoint", "wf_level", "wf_operator_name", "wf_venue_name", "network_connection_type", "sp_http_lat_0_name", "sp_http_lat_0_url", "sp_http_lat_0_mean", "sp_http_lat_0_median", "sp_http_lat_0_succ", "sp_http_lat_0_max", "sp_http_lat_0_min", "sp_http_lat_0_full", "sp_http_lat_0_nr", "sp_http_lat_0_ip", "sp_http_lat_0_host", "sp_http_lat_1_name", "sp_http_lat_1_url", "sp_http_lat_1_mean", "sp_http_lat_1_median", "sp_http_lat_1_succ", "sp_http_lat_1_max", "sp_http_lat_1_min", "sp_http_lat_1_full", "sp_http_lat_1_nr", "sp_http_lat_1_ip", "sp_http_lat_1_host", "sp_http_lat_2_name", "sp_http_lat_2_url", "sp_http_lat_2_mean", "sp_http_lat_2_median", "sp_http_lat_2_succ", "sp_http_lat_2_max", "sp_http_lat_2_min", "sp_http_lat_2_full", "sp_http_lat_2_nr", "sp_http_lat_2_ip", "sp_http_lat_2_host", "sp_http_lat_3_name", "sp_http_lat_3_url", "sp_http_lat_3_mean", "sp_http_lat_3_median", "sp_http_lat_3_succ", "sp_http_lat_3_max", "sp_http_lat_3_min", "sp_http_lat_3_full", "sp_http_lat_3_nr", "sp_http_lat_3_ip", "sp_http_lat_3_host", "sp_http_lat_4_name", "sp_http_lat_4_url", "sp_http_lat_4_mean", "sp_http_lat_4_median", "sp_http_lat_4_succ", "sp_http_lat_4_max", "sp_http_lat_4_min", "sp_http_lat_4_full", "sp_http_lat_4_nr", "sp_http_lat_4_ip", "sp_http_lat_4_host", "sp_lat_unreliable", "sp_dl_tts", "sp_dl_speed", "sp_dl_speed_trimmed", "sp_dl_size", "sp_dl_time", "sp_dl_threads", "sp_dl_ip", "sp_dl_host", "sp_cdn", "sp_dl_unreliable", "sp_ul_tts", "sp_ul_speed", "sp_ul_speed_trimmed", "sp_ul_size", "sp_ul_time", "sp_ul_threads", "sp_ul_ip", "sp_ul_host", "sp_ul_unreliable", "public_ip");
        List<String> filteredColumnNames = new ArrayList<>();
        for (String columnName : allColumnNames) {
            // The comparison lowercases the table's column name, but the name is kept with its own
            // case in the SELECT.
            if (acceptedColumnNames.contains(columnName.toLowerCase())) {
                filteredColumnNames.add(columnName);
            }
        }

        // query only for accepted column names
        Cursor cursor = db.rawQuery("select " + StringUtils.join(filteredColumnNames, new StringUtils.PassThroughStringTransform()) + " from " + tableName, new String[]{});
        // The cursor is closed even if writing fails, and the IOException still reaches the
        // caller.
        try {
            writeCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public class CsvExporter {

        public final BufferedOutputStream stream;

        public CsvExporter(BufferedOutputStream stream) {
            this.stream = stream;
        }

        /**
         * Each value is wrapped in double quotes, a quote inside it is doubled, and a null value is
         * written as "null". A write failure is thrown to the caller.
         */
        public void writeField(String value, boolean isLast) throws IOException {
            // For example, the value He said "hi" is written as "He said ""hi""", followed by a
            // comma unless it is the last field.
            String s = "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
            if (!isLast) {
                s += ",";
            }
            stream.write(s.getBytes());
        }
    }

    @Expose
    public static class ExportAndEmailTask extends AsyncTask<Void, Void, Void> {

        public final Context context;
        public ProgressDialog dialog;
        public ArrayList<Uri> uris = new ArrayList<>();

        @Expose
        public ExportAndEmailTask(Context context, boolean ignoreThisIsItAsync) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            // The dialog is created on the UI thread before doInBackground starts, and
            // onPostExecute dismisses it.
            this.dialog = ProgressDialog.show(context, "", "");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Exporting ... ");
        }

        @Override
        public Void doInBackground(Void[] params) {

            ArrayList<Uri> exported = new ArrayList<>();
            DbExporter dbExporter = new DbExporter(
                    context, "composite_measurements");
            // getInstance is called before the static database field is read.
            MeasurementDatabase.getInstance();
            SQLiteDatabase db = MeasurementDatabase.database;

            try {
                dbExporter.exportTable(db, "composite_measurements");

                // When csvExporter is null, this line throws, and the catch below leaves the list
                // empty.
                if (dbExporter.csvExporter.stream != null) {
                    dbExporter.csvExporter.stream.close();
                }

                // Only a file written in full is attached.
                exported.add(Uri.fromFile(dbExporter.file));
            } catch (Exception er) {
                // Nothing is attached when the export failed part way or there was no writable
                // storage (no csvExporter). The stream is still closed.
                if (dbExporter.csvExporter != null) {
                    FileUtils.closeQuietly(dbExporter.csvExporter.stream);
                }
            }
            // AsyncTask makes this assignment visible to onPostExecute on the UI thread.
            uris = exported;

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            dialog.dismiss();
            // An empty list means the export failed, so the task reports that and starts no email.
            if (uris.isEmpty()) {
                Toast.makeText(context, "Data could not be exported", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(
                    context, "Data exported to sd Card",
                    Toast.LENGTH_LONG
            ).show();

            // Recipients are fixed and are passed as the EXTRA_EMAIL array.
            final String[] emails = new String[]{"admin@example.com"};

            Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
            email.setType("plain/text");
            email.putExtra(Intent.EXTRA_EMAIL, emails);
            // The file URIs go in as a list of EXTRA_STREAM values, which ACTION_SEND_MULTIPLE
            // requires.
            email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            email.putExtra(Intent.EXTRA_SUBJECT, "Data Collection Test");
            // A chooser is shown so the user can pick which app sends the message.
            context.startActivity(Intent.createChooser(email, "Send email..."));
            return;
        }
    }

}
