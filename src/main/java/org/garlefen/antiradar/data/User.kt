/*
 * Holds one user record read from JSON. Each property is bound to the key named in its @Json
 * annotation, so userId reads "item_id" and key reads "user_key".
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 data class User(
    @Json(name = "id") val id: Int,
    @Json(name = "type") var type: String,
    @Json(name = "item_id") val userId: String,
    @Json(name = "device") val device: String,
    @Json(name = "exp_time") val expTime: Long,
    @Json(name = "promo") val promo: Long,
    @Json(name = "request_id") var requestId: String,
    @Json(name = "payment_id") var paymentId: String,
    @Json(name = "current_server_time") val currentServerTime: Long,
    @Json(name = "user_key") var key: String,

    @Json(name = "country") val country: String
    )
