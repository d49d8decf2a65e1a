/*
 * Converts Radar objects to and from JSON using Moshi's streaming reader and writer. fromJson
 * reads the object's keys in a single pass and matches each one by index against a fixed option
 * table. It sends each value to a shared String or Int adapter and builds the Radar only after the
 * closing brace, so every field must be present and non-null. toJson writes all eight keys in a
 * fixed order under the same JSON names, so its output read back by fromJson gives an equal Radar.
 */
package org.garlefen.antiradar.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RadarJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Radar>() {
    /**
     * The position of each name here sets the number used in the when branches of fromJson.
     * Reordering names without renumbering those branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude",
            "time", "tipo", "speed", "vu", "vd", "heading")

    /**
     * This one adapter is reused for latitude, longitude and time.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "latitude")

    /**
     * This one adapter is shared by all five integer fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
            emptySet(), "tipo")

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Radar").append(')')
    }

    override fun fromJson(reader: JsonReader): Radar? = reader.run {
        beginObject()
        var latitude: String? = null
        var longitude: String? = null
        var time: String? = null
        var tipo: Int? = null
        var speed: Int? = null
        var vu: Int? = null
        var vd: Int? = null
        var heading: Int? = null
        // Keys may arrive in any order. A repeated key overwrites the value read earlier.
        while (hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table.
            when (selectName(options)) {
                0 -> {
                    latitude = stringAdapter.fromJson(reader)
                    if (latitude == null) {
                        // A latitude that is present but null fails at once, and the error names
                        // both the property and the JSON key.
                        throw Util.unexpectedNull("latitude", "latitude", reader)
                    }
                }
                1 -> {
                    longitude = stringAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", reader)
                    }
                }
                2 -> {
                    time = stringAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util.unexpectedNull("time", "time", reader)
                    }
                }
                3 -> {
                    tipo = intAdapter.fromJson(reader)
                    if (tipo == null) {
                        throw Util.unexpectedNull("tipo", "tipo", reader)
                    }
                }
                4 -> {
                    speed = intAdapter.fromJson(reader)
                    if (speed == null) {
                        throw Util.unexpectedNull("speed", "speed", reader)
                    }
                }
                5 -> {
                    vu = intAdapter.fromJson(reader)
                    if (vu == null) {
                        // Errors name the Kotlin property first, so a bad vu is reported as dir
                        // and a bad heading as azimuth.
                        throw Util.unexpectedNull("dir", "vu", reader)
                    }
                }
                6 -> {
                    vd = intAdapter.fromJson(reader)
                    if (vd == null) {
                        throw Util.unexpectedNull("vd", "vd", reader)
                    }
                }
                7 -> {
                    heading = intAdapter.fromJson(reader)
                    if (heading == null) {
                        throw Util.unexpectedNull("azimuth", "heading", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // skipValue consumes a whole value, including nested objects or arrays, so
                    // unknown keys do not upset the loop.
                    skipValue()
                }
            }
        }
        // Closing the object before construction leaves the reader positioned after it, ready for
        // the next element of an enclosing list.
        endObject()
        // An absent key leaves its variable null, and that throws missingProperty here. For
        // example, an object without tipo fails even when every other key is valid.
        Radar(
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude",
                        reader),
                time = time ?: throw Util.missingProperty("time", "time", reader),
                tipo = tipo ?: throw Util.missingProperty("tipo", "tipo", reader),
                speed = speed ?: throw Util.missingProperty("speed", "speed", reader),
                dir = vu ?: throw Util.missingProperty("dir", "vu", reader),
                vd = vd ?: throw Util.missingProperty("vd", "vd", reader),
                azimuth = heading ?: throw Util.missingProperty("azimuth", "heading", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Radar?) {
        if (value == null) {
            // Null is rejected here, so writing a nullable Radar needs a nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, with dir and azimuth written as vu and
        // heading.
        writer.beginObject()
        writer.name("latitude")
        stringAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        stringAdapter.toJson(writer, value.longitude)
        writer.name("time")
        stringAdapter.toJson(writer, value.time)
        writer.name("tipo")
        intAdapter.toJson(writer, value.tipo)
        writer.name("speed")
        intAdapter.toJson(writer, value.speed)
        writer.name("vu")
        intAdapter.toJson(writer, value.dir)
        writer.name("vd")
        intAdapter.toJson(writer, value.vd)
        writer.name("heading")
        intAdapter.toJson(writer, value.azimuth)
        writer.endObject()
    }
}
