/*
 * Holds one entry of the countries_info list; @Json maps the keys iso2, file and date to its three
 * string properties.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryInfo(
    @Json(name = "iso2")
    val country:String,
    @Json(name = "file")
    val camsZip:String,
    @Json(name = "date")
    val camsDate: String
)
