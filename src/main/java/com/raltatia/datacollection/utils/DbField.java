/*
 * Describes one column with its name, Java type and version added.
 */
package com.raltatia.datacollection.utils;

/**
 * One column: its name, its Java type (which gives the SQLite type) and the SDK version that
 * added it.
 */
public interface DbField {

    String getName();

    Class getType();

    int getVersionAdded();
}
