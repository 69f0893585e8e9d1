/*
 * Helpers for the SQLite layer: they map Java values and classes onto SQLite storage and column
 * types, build create-table column lists and upgrade alter statements from DbField arrays, and
 * keep a table from growing past a row threshold. getSqlType is the one mapping used by both
 * buildColumnDefinitions and getAlterTableStatements, so a column gets the same type whether it is
 * created fresh or added in an upgrade. Failures in execSqlQuietly and trimTable are swallowed, so
 * callers get no signal when the SQL fails.
 */
package com.raltatia.datacollection.utils;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.logutil.LogUtils;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    /**
     * The names match SQLite type affinities, and getSqlType returns name(), so each constant's
     * spelling is exactly what appears in the SQL.
     */
    public enum SqlType {
        TEXT,
        INTEGER,
        REAL,
        NUMERIC
    }

    /**
     * Puts a value inside the ContentValues, converting it to the proper type where possible
     */
    public static ContentValues putValue(ContentValues contentValues, String key, Object value) {
        // A null value is stored as an empty string rather than SQL NULL, so the column reads back
        // as "" and not as null.
        if (value == null) {
            contentValues.put(key, "");
        } else if (value instanceof Double) {
            contentValues.put(key, (Double) value);
        } else {
            String stringValue;
            // String values fall through to the string put below, while Float, Boolean, Integer
            // and Long use their own typed put and return early.
            if (value instanceof String) {
                stringValue = (String) value;
            } else if (value instanceof Float) {
                contentValues.put(key, (Float) value);
                return contentValues;
            } else if (value instanceof Boolean) {
                contentValues.put(key, (Boolean) value);
                return contentValues;
            } else if (value instanceof Integer) {
                contentValues.put(key, (Integer) value);
                return contentValues;
            } else if (value instanceof Long) {
                contentValues.put(key, (Long) value);
                return contentValues;
            } else {
                // Any other type, such as a Short, is stored as its toString() text.
                stringValue = "" + value;
            }
            contentValues.put(key, stringValue);
        }
        return contentValues;
    }

    /**
     * Given a Java class will return an Sqlite column type to be used in a create table statement
     */
    public static String getSqlType(Class clazz) {
        if (clazz.equals(String.class)) {
            return SqlType.TEXT.name();
        } else if (clazz.equals(Integer.class)) {
            return SqlType.INTEGER.name();
        } else if (clazz.equals(Time.class)) {
            return SqlType.INTEGER.name();
        } else if (clazz.equals(Long.class)) {
            return SqlType.INTEGER.name();
        } else if (clazz.equals(Double.class)) {
            return SqlType.REAL.name();
        } else if (clazz.equals(Float.class)) {
            return SqlType.REAL.name();
        } else if (clazz.equals(Boolean.class)) {
            return SqlType.NUMERIC.name();
        }
        // Unlisted classes fall back to TEXT, and so do primitive class objects such as int.class,
        // because they are not equal to their wrapper classes.
        return SqlType.TEXT.name();
    }

    /**
     * Builds a comma separated list of column definitions for all the DbFields
     */
    public static String buildColumnDefinitions(DbField[] dbFields) {
        StringBuilder stringBuilder = new StringBuilder();
        for (DbField dbField : dbFields) {
            stringBuilder.append(dbField.getName()).append(" ");
            stringBuilder.append(getSqlType(dbField.getType()));
            stringBuilder.append(",");
        }
        // Drops the trailing comma, so fields a:Integer and b:String give "a INTEGER,b TEXT". An
        // empty array leaves the builder empty, and this call then throws
        // StringIndexOutOfBoundsException.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Builds a list of alter table statements for a upgrade, based on the fields version added, and the
     * oldVersion and newVersion passed in
     */
    public static List<String> getAlterTableStatements(int newVersion, int oldVersion, String tableName, DbField[] tableFields) {
        ArrayList<String> statements = new ArrayList<>();
        for (DbField dbField : tableFields) {
            // Picks the fields added after oldVersion, up to and including newVersion. For
            // example, upgrading from 2 to 4 picks the fields added in 3 and 4, but not those
            // added in 2 or 5.
            if (dbField.getVersionAdded() <= newVersion && dbField.getVersionAdded() > oldVersion) {
                String statement = LogUtils.newBuilderObject("alter table ", tableName, " add column ").append(dbField.getName()).append(" ").append(getSqlType(dbField.getType())).toString();
                statements.add(statement);
            }
        }
        return statements;
    }

    /**
     * Any exception from execSQL is discarded, so the caller cannot tell whether the statement
     * ran.
     */
    public static void execSqlQuietly(SQLiteDatabase wrapper, String sql) {
        try {
            wrapper.execSQL(sql);
        } catch (Exception e) {
        }
    }

    public static void trimTable(Database dbWrapper, String tableName, long threshold) {
        if (dbWrapper == null) {
            return;
        }
        long rowCount = 0;
        String query = LogUtils.addObject("select count(*) from ", tableName);
        // If the count query fails, rowCount stays 0 and no trimming happens.
        try {
            SQLiteDatabase db = dbWrapper.getDatabase();
            rowCount = DatabaseUtils.longForQuery(db, query, null);
        } catch (Exception exception) {
        }

        if (rowCount > threshold) {
            // Deletes every row whose _id is below the row at offset rowCount - threshold/2 in
            // ascending order. For example, with rowCount 1200 and threshold 1000 the offset is
            // 700, so the 700 oldest rows go and 500 remain.
            String sql = "delete from " + tableName + " where _id < (select _id from " + tableName + " order by _id asc limit " + (rowCount - (threshold / 2)) + ", 1)";
            DbUtils.execSqlQuietly(dbWrapper.getDatabase(), sql);
            // vacuum runs after the delete to reclaim the freed file space.
            DbUtils.execSqlQuietly(dbWrapper.getDatabase(), "vacuum;");
        }
    }
}
