/*
 * Exports `composite_measurements` to a quoted CSV file. First it checks that an unusable storage
 * directory leaves the email task with nothing attached. Then it writes one row and reads the file
 * back to check the quoting, the number format and which columns are left out.
 */
package com.raltatia.datacollection.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Environment;

import com.raltatia.datacollection.RaltatiaTestSupport;
import com.raltatia.datacollection.measurements.MeasurementDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;


@RunWith(RobolectricTestRunner.class)
public class DbExporterTest extends RaltatiaTestSupport {

    @Test
    public void exportsTheAcceptedCompositeColumnsAsCsv() throws Exception {
        // No writable storage, no file: the task attaches nothing and does not crash.
        File storage = Environment.getExternalStorageDirectory();
        // Pointing storage at a subdirectory that does not exist makes the export have nowhere to
        // write.
        ShadowEnvironment.setExternalStorageDirectory(new File(storage, "unmounted").toPath());
        DbExporter.ExportAndEmailTask task = new DbExporter.ExportAndEmailTask(app, false);
        // Called directly, so it runs on the test thread.
        task.doInBackground(null);
        assertTrue(task.uris.isEmpty());
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // The real directory is restored and created so the export below can write its file.
        Environment.getExternalStorageDirectory().mkdirs();
        MeasurementDatabase.getInstance();
        ContentValues row = new ContentValues();
        row.put("name", "cells");
        // Nine decimals check that the number is written in full; the SSID holds a quote for
        // escaping, and PM_READ_PHONE_STATE is a column that must be left out.
        row.put("LATITUDE", 52.123456789);
        row.put("WF_SSID", "la\"b");
        row.put("PM_READ_PHONE_STATE", 0);
        MeasurementDatabase.database.insert("composite_measurements", null, row);

        DbExporter exporter = new DbExporter(app, "composite_measurements");
        exporter.exportTable(MeasurementDatabase.database, "composite_measurements");
        // Closing the stream pushes the written bytes to the file before it is read back.
        exporter.csvExporter.stream.close();

        assertEquals("datacollection", exporter.file.getParentFile().getName());
        String[] lines = new String(java.nio.file.Files.readAllBytes(exporter.file.toPath())).split("\n");
        assertEquals(2, lines.length);
        String[] header = lines[0].split(",");
        String[] values = lines[1].split(",");
        // The column is found by its quoted header name, so the check holds whatever the column
        // order.
        int latitude = java.util.Arrays.asList(header).indexOf("\"LATITUDE\"");
        assertEquals("\"52.123456789\"", values[latitude]);
        // A quote inside a value is doubled, "la\"b" becoming "la""b".
        assertTrue(lines[1].contains(",\"la\"\"b\""));
        assertTrue(lines[0].startsWith("\"name\","));
        assertTrue(lines[0].contains("\"WF_SSID\""));
        // Neither PM_READ_PHONE_STATE nor `_id` appears in the header.
        assertTrue(!lines[0].contains("PM_READ_PHONE_STATE") && !lines[0].contains("_id"));
    }
}
