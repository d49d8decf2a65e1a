/*
 * A JSON record of licence, user and time fields, mapped to snake_case keys; only key may be
 * absent when decoded, and only licence and sign can change after construction.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigLocal(
    @Json(name = "id") val id: Int,
    @Json(name = "user_id") val userId: String,
    @Json(name = "licence") var licence: String,
    @Json(name = "next_check") val nextCheck: Long,
    @Json(name = "max_check") val maxCheck: Long,
    @Json(name = "trial_expiration") val trialExpSec: Long,
    @Json(name = "current_server_time") val currentServerTime: Long,
    @Json(name = "key") val key: String = "",
    @Json(name = "sign") var sign: String
)
