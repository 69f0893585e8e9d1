/*
 * Request body serialized by Moshi's generated adapter. The suspending create factory fills it
 * from the given context with client details, device details and a stored identifier, plus a fixed
 * version string.
 */
package io.bravovia.config.models

import android.content.Context
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.bravovia.identifier.IdentifierManager
import io.bravovia.models.ClientInfo
import io.bravovia.models.DeviceInfo

@JsonClass(generateAdapter = true)
internal data class ConfigRequest(

    @Json(name = "asset")
    val asset: String,

    @Json(name = "client")
    val client: ClientInfo,

    @Json(name = "device")
    val device: DeviceInfo,

    @Json(name = "uid")
    val uid: String,

    @Json(name = "version")
    val version: String

) {

    companion object {

        suspend fun create(context: Context, asset: String): ConfigRequest {
            // Suspends until the identifier lookup completes; a null result or a null id leaves
            // uid null here.
            val uid = IdentifierManager.fetchAsync(context).await()?.id
            return ConfigRequest(
                asset = asset,
                client = ClientInfo.create(context),
                device = DeviceInfo.fromDevice(),
                uid = requireNotNull(uid),
                version = "0.5.6"
            )
        }

    }

}
