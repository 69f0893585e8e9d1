/*
 * Describes the running device and its locale settings as a JSON record that Moshi can serialize.
 * The companion's fromDevice builds a snapshot from Build constants, the default Locale and
 * TimeZone, and EmulatorDetector.
 */
package io.bravovia.models

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.bravovia.utils.EmulatorDetector
import java.util.Locale
import java.util.TimeZone

@JsonClass(generateAdapter = true)
data class DeviceInfo(
    @param:Json(name = "country") val country: String,
    @param:Json(name = "device") val device: String,
    @param:Json(name = "emulator") val emulator: Boolean,
    @param:Json(name = "fingerprint") val fingerprint: String,
    @param:Json(name = "language") val language: String,
    @param:Json(name = "manufacturer") val manufacturer: String,
    @param:Json(name = "model") val model: String,
    @param:Json(name = "os") val os: String,
    @param:Json(name = "osRelease") val osRelease: String,
    @param:Json(name = "osVersion") val osVersion: Int,
    @param:Json(name = "timezone") val timezone: String
) {
    companion object {
        /**
         * Locale and timezone are read at call time, so a later settings change needs a new call;
         * country is empty when the default locale has no region.
         */
        fun fromDevice(): DeviceInfo {
            return DeviceInfo(
                country = Locale.getDefault().country,
                device = Build.DEVICE,
                emulator = EmulatorDetector.isEmulator(),
                fingerprint = Build.FINGERPRINT,
                language = Locale.getDefault().language,
                manufacturer = Build.MANUFACTURER,
                model = Build.MODEL,
                os = "android",
                osRelease = Build.VERSION.RELEASE,
                osVersion = Build.VERSION.SDK_INT,
                timezone = TimeZone.getDefault().id
            )
        }
    }
}
