/*
 * Describes the host app as its package manager reports it, built by create.
 */
package io.bravovia.models

import android.content.Context
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The app that hosts the library, as the package manager knows it; versionName is null when the
 * manifest sets none.
 */
@JsonClass(generateAdapter = true)
data class ClientInfo(
    @param:Json(name = "packageName") val packageName: String,
    @param:Json(name = "versionCode") val versionCode: Int,
    @param:Json(name = "versionName") val versionName: String?
) {
    companion object {
        /**
         * versionCode is deprecated in newer APIs, and the suppression silences that warning.
         * Large codes beyond Int range are not represented.
         */
        @Suppress("DEPRECATION")
        fun create(context: Context): ClientInfo {
            // Flags 0 ask for the basic package info only.
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            return ClientInfo(
                packageName = context.packageName,
                versionCode = info.versionCode,
                versionName = info.versionName
            )
        }
    }
}
