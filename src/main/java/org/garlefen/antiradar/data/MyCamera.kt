/*
 * Pairs a camera type code with a checked flag for Moshi JSON conversion.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyCamera(
    @Json(name = "type")
    val type: Int,
    @Json(name = "checked")
    val checked: Boolean
)
