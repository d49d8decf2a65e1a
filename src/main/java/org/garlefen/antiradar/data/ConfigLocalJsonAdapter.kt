/*
 * Converts ConfigLocal to and from JSON by hand. Reading walks the object once, matches each name
 * by index against a fixed options table, and decodes every value through one adapter per value
 * type. It then builds the object and fails on any required field left unset. Writing emits all
 * nine fields in a fixed order, key included. The three adapters come from the Moshi instance
 * given at construction, so adapters registered there for Int, String or Long apply here.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [ConfigLocal]; a missing "key" falls back to an empty string.
 */
class ConfigLocalJsonAdapter(moshi: Moshi): JsonAdapter<ConfigLocal>()
{
    /**
     * Order matters: selectName returns the index in this list, and the when branches in fromJson
     * rely on it, e.g. user_id yields 1.
     */
    private val options = JsonReader.Options.of(
        "id",
        "user_id",
        "licence",
        "next_check",
        "max_check",
        "trial_expiration",
        "current_server_time",
        "key",
        "sign"
    )

    /**
     * Each adapter is reused for every field of its type, e.g. longAdapter decodes all four Long
     * fields.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "userId")
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "nextCheck")

    override fun fromJson(reader: JsonReader): ConfigLocal?
    {
        // These nullable locals record which names were seen; a null after the loop means that
        // name never appeared.
        var id: Int? = null
        var userId: String? = null
        var licence: String? = null
        var nextCheck: Long? = null
        var maxCheck: Long? = null
        var trialExpiration: Long? = null
        var currentServerTime: Long? = null
        var key: String? = null
        var sign: String? = null

        reader.beginObject()
        while (reader.hasNext())
        {
            // A duplicate name overwrites the earlier value, so the last one wins.
            when (reader.selectName(options))
            {
                // An explicit JSON null throws through unexpectedNull for every field, key
                // included, even though key alone may be absent.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userId", "user_id", reader)
                2 -> licence = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("licence", "licence", reader)
                3 -> nextCheck = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("nextCheck", "next_check", reader)
                4 -> maxCheck = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("maxCheck", "max_check", reader)
                5 -> trialExpiration = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("trialExpSec", "trial_expiration", reader)
                6 -> currentServerTime = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currentServerTime", "current_server_time", reader)
                7 -> key = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("key", "key", reader)
                8 -> sign = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sign", "sign", reader)
                -1 ->
                {
                    // Unknown name, skip it
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        // Required after the loop so the reader moves past the closing brace before the fields are
        // checked.
        reader.endObject()

        // Any required name missing from the input throws a JsonDataException naming both the
        // property and its JSON key; only key falls back instead of throwing.
        return ConfigLocal(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            licence = licence ?: throw Util.missingProperty("licence", "licence", reader),
            nextCheck = nextCheck ?: throw Util.missingProperty("nextCheck", "next_check", reader),
            maxCheck = maxCheck ?: throw Util.missingProperty("maxCheck", "max_check", reader),
            trialExpSec = trialExpiration
                ?: throw Util.missingProperty("trialExpSec", "trial_expiration", reader),
            currentServerTime = currentServerTime
                ?: throw Util.missingProperty("currentServerTime", "current_server_time", reader),
            key = key ?: "",
            sign = sign ?: throw Util.missingProperty("sign", "sign", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfigLocal?)
    {
        // Null is rejected rather than written as JSON null; callers who need that must wrap the
        // adapter with nullSafe.
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("licence")
        stringAdapter.toJson(writer, value.licence)
        writer.name("next_check")
        longAdapter.toJson(writer, value.nextCheck)
        writer.name("max_check")
        longAdapter.toJson(writer, value.maxCheck)
        writer.name("trial_expiration")
        longAdapter.toJson(writer, value.trialExpSec)
        writer.name("current_server_time")
        longAdapter.toJson(writer, value.currentServerTime)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("sign")
        stringAdapter.toJson(writer, value.sign)
        writer.endObject()
    }

    /**
     * Identifies this adapter when it is printed.
     */
    override fun toString(): String
        = "GeneratedJsonAdapter(ConfigLocal)"
}
