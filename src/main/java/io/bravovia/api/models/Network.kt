package io.bravovia.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One network the config lists, by the name the backend gives it.
 */
@JsonClass(generateAdapter = true)
internal data class Network(

    @Json(name = "name")
    val name: String

)
