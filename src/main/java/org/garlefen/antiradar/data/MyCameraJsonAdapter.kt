/*
 * Converts MyCamera values to and from a JSON object with the keys "type" (integer) and "checked"
 * (boolean) through Moshi's reader and writer. fromJson accepts the keys in any order, drops
 * unknown ones, and fails if either key is null or absent. toJson writes both keys in a fixed
 * order.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyCameraJsonAdapter(moshi: Moshi) : JsonAdapter<MyCamera>() {
    /**
     * selectName returns indexes in this list's order: 0 for "type", 1 for "checked", and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "checked")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "checked")

    override fun toString(): String = "GeneratedJsonAdapter(MyCamera)"

    override fun fromJson(reader: JsonReader): MyCamera {
        reader.beginObject()
        var type: Int? = null
        var checked: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    checked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checked",
                            "checked", reader)
                }
                -1 -> {
                    // Both the name and the value are skipped so that the reader ends up at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The check for a missing key runs only after the whole object is read, so {"type":3}
        // fails here with "checked" reported as missing.
        return MyCamera(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                checked = checked ?: throw Util.missingProperty("checked", "checked", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MyCamera?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("checked")
        booleanAdapter.toJson(writer, value_.checked)
        writer.endObject()
    }
}
