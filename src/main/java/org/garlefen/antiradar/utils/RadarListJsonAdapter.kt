/*
 * Reads and writes the top-level object that holds the radar list. A parameterized List of Radar
 * adapter from Moshi handles the array and passes each element to the Radar adapter that Moshi
 * supplies. This class handles only the wrapping object and its single key.
 */
package org.garlefen.antiradar.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RadarListJsonAdapter(moshi: Moshi) : JsonAdapter<RadarList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("radars")

    /**
     * The List type is parameterized with Radar so that each element is decoded as a Radar.
     */
    private val radarsAdapter: JsonAdapter<List<Radar>> = moshi.adapter<List<Radar>>(
        Types.newParameterizedType(List::class.java,
        Radar::class.java), emptySet(), "radars")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("RadarList").append(')')
    }

    override fun fromJson(reader: JsonReader): RadarList? = reader.run {
            beginObject()
            var radars: List<Radar>? = null
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        radars = radarsAdapter.fromJson(reader)
                        if (radars == null) {
                            throw Util.unexpectedNull("radars", "radars", reader)
                        }
                    }
                    -1 -> {
                        // Any key other than radars is skipped together with its whole value.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // An object without radars, such as an empty one, throws here instead of yielding an
            // empty list.
            RadarList(radars = radars ?: throw Util.missingProperty("radars", "radars", reader))
        }

    override fun toJson(writer: JsonWriter, value: RadarList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
            // Writes the single radars key, and the list adapter emits the array of Radar objects.
            writer.beginObject()
            writer.name("radars")
            radarsAdapter.toJson(writer, value.radars)
            writer.endObject()
        }
}
