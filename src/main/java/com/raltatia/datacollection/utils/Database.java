/*
 * Gives access to the SQLite database that holds a measurement table.
 */
package com.raltatia.datacollection.utils;

import android.database.sqlite.SQLiteDatabase;

public interface Database {

    SQLiteDatabase getDatabase();
}
