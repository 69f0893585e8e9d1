/*
 * Guesses from build properties whether the app is running in an emulator.
 */
package io.bravovia.utils

import android.os.Build

object EmulatorDetector {

    /**
     * True when the build properties carry the marks of the SDK emulator images (generic
     * fingerprints, sdk models and products, goldfish or ranchu hardware) or of Genymotion.
     */
    fun isEmulator(): Boolean {
        // A single match is enough. The brand and device check counts only when both start with
        // generic. The strings are compared case-sensitively, and no hardware is probed.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE == "goldfish"
                || Build.HARDWARE == "ranchu"
    }

}
