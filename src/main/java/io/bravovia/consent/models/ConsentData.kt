package io.bravovia.consent.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * The user's answer and when it was given; the date goes over the wire as RFC 3339 text.
 */
@JsonClass(generateAdapter = true)
internal data class ConsentData(

    @Json(name = "granted")
    val granted: Boolean,

    @Json(name = "date")
    val date: Date

)
