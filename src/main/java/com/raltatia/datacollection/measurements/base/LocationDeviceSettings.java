/*
 * Only stores the Context it is given; nothing in this class reads the settings itself.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;

/**
 * The context whose secure settings tell whether location is switched on.
 */
public class LocationDeviceSettings {

    public final Context context;

    public LocationDeviceSettings(Context context) {
        this.context = context;
    }
}
