/*
 * Request body reporting a consent decision, serialized with Moshi's generated adapter. The create
 * factory copies the grant flag and date from a ConsentData and adds the identifier fetched for
 * the context.
 */
package io.bravovia.consent.models

import android.content.Context
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.bravovia.identifier.IdentifierManager
import java.util.Date

@JsonClass(generateAdapter = true)
internal data class ConsentRequest(

    @Json(name = "asset")
    val asset: String,

    @Json(name = "granted")
    val granted: Boolean,

    @Json(name = "date")
    val date: Date,

    @Json(name = "uid")
    val uid: String

) {

    companion object {

        suspend fun create(context: Context, asset: String, consentData: ConsentData): ConsentRequest {
            val uid = IdentifierManager.fetchAsync(context).await()?.id
            return ConsentRequest(
                asset = asset,
                granted = consentData.granted,
                date = consentData.date,
                uid = requireNotNull(uid)
            )
        }

    }

}
