/*
 * Converts a ConfigSrv to and from a JSON object with eleven keys, through three delegate adapters
 * built once from the Moshi instance: one for strings, one for lists of CountryInfo and one for
 * primitive ints. fromJson reads the keys in any order into nullable locals, skips unknown keys,
 * and builds ConfigSrv only when every key was present and non-null. toJson writes the same eleven
 * keys in one fixed order.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConfigSrvJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigSrv>() {
    /**
     * selectName returns the position of the matched name in this list, so the order here must
     * match the when branches in fromJson; for example "trial_days" is index 3, and a name not in
     * the list gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version",
            "countries_info", "promo", "trial_days", "check_lic_hours", "not_checked_hours", "message",
            "price", "angle", "widthMin", "widthMax")

    /**
     * The "version" argument only labels the adapter in error messages; this one adapter also
     * serves promo and message.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "version")

    /**
     * Built with Types.newParameterizedType so Moshi resolves List<CountryInfo> rather than a raw
     * List; each element goes through the adapter Moshi finds for CountryInfo.
     */
    private val countryInfoListAdapter: JsonAdapter<List<CountryInfo>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CountryInfo::class.java),
            emptySet(), "countriesInfo")

    /**
     * javaPrimitiveType gives an adapter for primitive int, shared by all seven integer fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "trialDays")

    override fun fromJson(reader: JsonReader): ConfigSrv {
        // Each local stays null until its key is read, so a null left after the loop means the key
        // was absent.
        var version: String? = null
        var countriesInfo: List<CountryInfo>? = null
        var promo: String? = null
        var trialDays: Int? = null
        var checkLicHours: Int? = null
        var notCheckedHours: Int? = null
        var message: String? = null
        var price: Int? = null
        var angle:Int?=null
        var widthMin:Int?=null
        var widthMax:Int?=null

        reader.beginObject()
        while (reader.hasNext()) {
            @Suppress("REDUNDANT_ELSE_IN_WHEN")
            when (reader.selectName(options)) {
                // A JSON null for a known key throws at once instead of leaving the field unset; a
                // key that appears twice keeps its last value.
                0 -> version = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("version", "version", reader)
                1 -> countriesInfo = countryInfoListAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("countriesInfo", "countries_info", reader)
                2 -> promo = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("promo", "promo", reader)
                3 -> trialDays = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("trialDays", "trial_days", reader)
                4 -> checkLicHours = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("checkLicHours", "check_lic_hours", reader)
                5 -> notCheckedHours = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("notCheckedHours", "not_checked_hours", reader)
                6 -> message = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message", "message", reader)
                7 -> price = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("price", "price", reader)
                8 -> angle = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("angle", "angle", reader)
                9 -> widthMin = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("widthMin", "widthMin", reader)
                10 -> widthMax = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("price3mo", "widthMax", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are consumed so the next hasNext call starts at
                    // the following key.
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the result is built, leaving the reader after this
        // object.
        reader.endObject()
        // Values are passed by position, in ConfigSrv's constructor order; any key never seen
        // throws missingProperty with the property name and JSON key.
        return ConfigSrv(
                version ?: throw Util.missingProperty("version", "version", reader),
                countriesInfo ?: throw Util.missingProperty("countriesInfo", "countries_info",
                        reader),
                promo ?: throw Util.missingProperty("promo", "promo", reader),
                trialDays ?: throw Util.missingProperty("trialDays", "trial_days", reader),
                checkLicHours ?: throw Util.missingProperty("checkLicHours", "check_lic_hours",
                        reader),
                notCheckedHours ?: throw Util.missingProperty("notCheckedHours", "not_checked_hours",
                        reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                price ?: throw Util.missingProperty("price", "price", reader),
                angle?:throw Util.missingProperty("angle","angle",reader),
                widthMin?:throw Util.missingProperty("widthMin","widthMin",reader),
                widthMax?:throw Util.missingProperty("price3mo","widthMax",reader)
        )
    }

    /**
     * Null input is rejected here, so nullable values need the adapter wrapped by nullSafe, as the
     * message says.
     */
    override fun toJson(writer: JsonWriter, value_: ConfigSrv?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list.
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("countries_info")
        countryInfoListAdapter.toJson(writer, value_.countriesInfo)
        writer.name("promo")
        stringAdapter.toJson(writer, value_.promo)
        writer.name("trial_days")
        intAdapter.toJson(writer, value_.trialDays)
        writer.name("check_lic_hours")
        intAdapter.toJson(writer, value_.checkLicHours)
        writer.name("not_checked_hours")
        intAdapter.toJson(writer, value_.notCheckedHours)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("price")
        intAdapter.toJson(writer, value_.price)
        writer.name("angle")
        intAdapter.toJson(writer, value_.angle)
        writer.name("widthMin")
        intAdapter.toJson(writer, value_.widthMin)
        writer.name("widthMax")
        intAdapter.toJson(writer, value_.price3mo)
        writer.endObject()
    }

    /**
     * Used only as a readable label when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ConfigSrv)"
    }
}
