/*
 * The settings object decoded from JSON: version, a country list, promo text, a message and
 * several numeric limits. Every field is non-null and has no default, so input missing any key
 * fails to decode.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigSrv(
    @Json(name = "version") val version: String,
    @Json(name = "countries_info") val countriesInfo: List<CountryInfo>,
    @Json(name = "promo") val promo: String,
    @Json(name = "trial_days") val trialDays: Int,
    @Json(name = "check_lic_hours") val checkLicHours: Int,
    @Json(name = "not_checked_hours") val notCheckedHours: Int,
    @Json(name = "message") val message: String,
    @Json(name = "price") val price: Int,
    @Json(name = "angle") val angle: Int,
    @Json(name = "widthMin") val widthMin: Int,
    @Json(name = "widthMax") val price3mo: Int
)
