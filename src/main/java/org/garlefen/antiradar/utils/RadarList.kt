/*
 * Wraps the list of Radar records found under the JSON key radars.
 */
package org.garlefen.antiradar.utils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RadarList(
    @Json(name = "radars") val radars: List<Radar>
)
