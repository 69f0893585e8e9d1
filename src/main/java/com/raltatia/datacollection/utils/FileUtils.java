/*
 * Closes a Closeable without passing a failure on to the caller, for cleanup code.
 */
package com.raltatia.datacollection.utils;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {

    /**
     * A null closeable is ignored, and an error while closing is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
