/*
 * Keeps installation-wide values in shared preferences. The single instance, built when
 * InstanceHolder is first touched, reads runSpeed and the stored version code, then writes the
 * current version code. As a result, oldVersionCode holds the code from before this process. The
 * collection method is not cached: each call reads or writes the preferences directly.
 */
package com.raltatia.datacollection.measurements.invariable;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

/**
 * What this installation keeps between runs. On first use in a process it reads the version code
 * stored by the previous run and stores the current one.
 */
public class Installation {

    /**
     * The nested holder defers construction until getInstance first reads instance, and class
     * initialization makes that happen once per process.
     */
    public static final class InstanceHolder {
        public static final Installation instance = new Installation();
    }

    /**
     * 0 none, 2 speed tests allowed; kept in the preference "runSpeed".
     */
    public int runSpeed;
    public final int oldVersionCode;

    public Installation() {
        SharedPreferences prefs = PreferenceManager.InstanceHolder.instance.getPreferences();
        runSpeed = prefs.getInt("runSpeed", 0);
        oldVersionCode = prefs.getInt("version_code", -1);
        // Every construction overwrites the stored code, so only the first instance in a process
        // sees the previous run's code.
        prefs.edit().putInt("version_code", Utils.getVersionCode(RaltaTiaNdcSdk.context)).apply();
    }

    public static Installation getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The version code of the previous run; -1 when there was none.
     */
    public int getOldVersionCode() {
        return oldVersionCode;
    }

    /**
     * The collection method the config chose, kept in the preference "collection_method"; -1
     * until one is set.
     */
    public int getCollectionMethod() {
        return PreferenceManager.InstanceHolder.instance.getPreferences().getInt("collection_method", -1);
    }

    public void setCollectionMethod(int collectionMethod) {
        PreferenceManager.InstanceHolder.instance.getPreferences().edit().putInt("collection_method", collectionMethod).apply();
    }

    public boolean isAppInstalled(String packageName, PackageManager packageManager) {
        // getPackageInfo with flags 0 throws NameNotFoundException for a package that is not
        // installed, and that becomes false.
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
