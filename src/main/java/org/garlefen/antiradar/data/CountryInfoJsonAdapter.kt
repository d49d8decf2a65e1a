/*
 * Reads and writes a CountryInfo as a JSON object with the string keys iso2, file and date, all
 * through one shared string adapter. fromJson accepts the keys in any order and skips unknown
 * ones, but throws if any known key is null or missing. toJson writes the three keys in a fixed
 * order and rejects a null value.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CountryInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CountryInfo>() {
    /**
     * Indices 0, 1 and 2 from selectName match the when branches below; any other name gives -1
     * and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iso2", "file", "date")

    /**
     * The "country" label appears only in error messages; the same adapter reads all three fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "country")

    override fun fromJson(reader: JsonReader): CountryInfo {
        var country: String? = null
        var camsZip: String? = null
        var camsDate:String?=null

        // A non-object value here makes beginObject throw before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            @Suppress("REDUNDANT_ELSE_IN_WHEN")
            when (reader.selectName(options)) {
                0 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
                        "iso2", reader)
                1 -> camsZip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("camsZip",
                        "file", reader)
                // The date is kept as the raw string, with no parsing or format check.
                2 -> camsDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("camsDate",
                        "date", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With a missing key the message names the Kotlin property and its JSON key, for example
        // camsZip and file.
        return CountryInfo(
                country ?: throw Util.missingProperty("country", "iso2", reader),
                camsZip ?: throw Util.missingProperty("camsZip", "file", reader),
                camsDate ?: throw Util.missingProperty("camsDate", "date", reader)
        )
    }

    /**
     * Writing a null throws; wrap the adapter with nullSafe to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: CountryInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iso2")
        stringAdapter.toJson(writer, value_.country)
        writer.name("file")
        stringAdapter.toJson(writer, value_.camsZip)
        writer.name("date")
        stringAdapter.toJson(writer, value_.camsDate)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CountryInfo)"
    }
}
