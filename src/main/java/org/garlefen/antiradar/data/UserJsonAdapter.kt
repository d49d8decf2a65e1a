/*
 * Maps the eleven-field User record to and from a JSON object keyed by the names in User's @Json
 * annotations. fromJson walks the object once and stores each recognized value in a nullable
 * local, skipping unknown keys. It builds the User only after endObject and throws if any key was
 * absent, while an explicit JSON null throws at once. toJson emits every key in the same order as
 * the options list. Three shared adapters handle the Int, String and Long property types.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * Each name's position here is the number matched by fromJson's when branches, so reordering
     * or inserting a name means renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "item_id",
            "device", "exp_time", "promo", "request_id", "payment_id", "current_server_time",
            "user_key", "country")

    /**
     * This Int adapter serves only id, while the String and Long adapters below are each reused
     * for several properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "expTime")

    override fun toString(): String = "GeneratedJsonAdapter(User)"

    override fun fromJson(reader: JsonReader): User {
        reader.beginObject()
        // Every local starts as null, so after the loop null means the key never appeared. A key
        // that is present but holds JSON null throws in its branch before that point.
        var id: Int? = null
        var type: String? = null
        var userId: String? = null
        var device: String? = null
        var expTime: Long? = null
        var promo: Long? = null
        var requestId: String? = null
        var paymentId: String? = null
        var currentServerTime: Long? = null
        var key: String? = null
        var country: String? = null
        while (reader.hasNext()) {
            // With the options order above, "exp_time" yields 4 and "country" yields 10. A
            // duplicate key overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                }
                2 -> {
                    // The error names both the Kotlin property and the JSON key, here userId and
                    // item_id, because they differ.
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                            "item_id", reader)
                }
                3 -> {
                    device = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device",
                            reader)
                }
                4 -> {
                    expTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expTime",
                            "exp_time", reader)
                }
                5 -> {
                    promo = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promo", "promo",
                            reader)
                }
                6 -> {
                    requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
                            "request_id", reader)
                }
                7 -> {
                    paymentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentId",
                            "payment_id", reader)
                }
                8 -> {
                    currentServerTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "currentServerTime", "current_server_time", reader)
                }
                9 -> {
                    key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "user_key",
                            reader)
                }
                10 -> {
                    country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
                            "country", reader)
                }
                -1 -> {
                    // An unknown key is consumed name first and then value, so payloads with extra
                    // keys still parse and the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The missing-key checks below run in constructor-argument order, so the first absent key
        // in that order is the one reported, for example id before country.
        reader.endObject()
        return User(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                userId = userId ?: throw Util.missingProperty("userId", "item_id", reader),
                device = device ?: throw Util.missingProperty("device", "device", reader),
                expTime = expTime ?: throw Util.missingProperty("expTime", "exp_time", reader),
                promo = promo ?: throw Util.missingProperty("promo", "promo", reader),
                requestId = requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
                paymentId = paymentId ?: throw Util.missingProperty("paymentId", "payment_id", reader),
                currentServerTime = currentServerTime ?: throw Util.missingProperty("currentServerTime",
                        "current_server_time", reader),
                key = key ?: throw Util.missingProperty("key", "user_key", reader),
                country = country ?: throw Util.missingProperty("country", "country", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: User?) {
        // A null User is rejected rather than written as JSON null. A nullSafe() wrapper handles
        // null before this point is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, and every field is always
        // emitted because none of them is nullable.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("item_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("device")
        stringAdapter.toJson(writer, value_.device)
        writer.name("exp_time")
        longAdapter.toJson(writer, value_.expTime)
        writer.name("promo")
        longAdapter.toJson(writer, value_.promo)
        writer.name("request_id")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("payment_id")
        stringAdapter.toJson(writer, value_.paymentId)
        writer.name("current_server_time")
        longAdapter.toJson(writer, value_.currentServerTime)
        // key is written under "user_key", the same name fromJson accepts, so reading this output
        // back with fromJson yields an equal User.
        writer.name("user_key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.endObject()
    }
}
