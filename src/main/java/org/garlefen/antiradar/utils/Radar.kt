/*
 * Holds one radar record read from JSON: coordinates and time as strings, all other fields as
 * integers.
 */
package org.garlefen.antiradar.utils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON keys vu and heading fill the properties dir and azimuth.
 */
@JsonClass(generateAdapter = true)
data class Radar(
    @Json(name = "latitude") val latitude: String,
    @Json(name = "longitude") val longitude: String,
    @Json(name = "time") val time: String,
    @Json(name = "tipo") val tipo: Int,
    @Json(name = "speed") val speed: Int,
    @Json(name = "vu") val dir: Int,
    @Json(name = "vd") val vd: Int,
    @Json(name = "heading") val azimuth: Int
)
