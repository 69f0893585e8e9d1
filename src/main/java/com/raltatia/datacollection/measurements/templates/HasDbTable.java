/*
 * Contract for a measurement that owns its own table: it exposes the database and table name, a
 * cursor over the latest rows, and deletion by row id.
 */
package com.raltatia.datacollection.measurements.templates;

import android.database.Cursor;

import com.raltatia.datacollection.utils.Database;

/**
 * A measurement that keeps its rows in a table of its own, read and pruned by the sending code.
 */
public interface HasDbTable {

    Database getDatabase();

    /**
     * Both ends are inclusive; e.g. 5 and 7 delete rows 5, 6 and 7.
     */
    void deleteRange(int rowIdStartInclusive, int rowIdEndInclusive);

    Cursor queryLatest();

    String getTableName();
}
