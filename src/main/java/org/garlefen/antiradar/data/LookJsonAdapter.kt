/*
 * Converts `Look` objects to and from JSON objects through Moshi, using one delegate adapter per
 * value type that is resolved once at construction. `fromJson` reads each key, matches it to an
 * index in `options`, and stores the value in a local. It also records in `mask0` which of the
 * fourteen keys from `iVoice` to `skip_notification` appeared, since those keys may be omitted. If
 * all fourteen appeared, it calls `Look`'s constructor directly. Otherwise it calls Kotlin's
 * synthetic defaults constructor by reflection and keeps that constructor in `cachedConstructor`
 * for later calls. `toJson` writes every property back under the same JSON names, in `options`
 * order.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The adapter keeps no per-call state apart from the cached constructor, so one instance serves
 * repeated conversions. The `moshi` parameter is used only while the delegate adapters are being
 * resolved.
 */
internal class LookJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Look>() {
    /**
     * The position of each name in this list is the `when` branch number in `fromJson`, from 0 for
     * `selectedCameras` to 28 for `bi_dir`. Inserting or reordering a name shifts every later
     * branch and mask bit. These are JSON keys, and several differ from the property names, such
     * as `day_night` for `light`.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("selectedCameras",
        "iVoice", "iSoundBegin1", "iSoundBegin2", "iSoundSpeeding", "iSoundSpeedingMax",
        "overlayCorner", "sayNoCams", "sayNoCamsKm", "showGpsInfo", "showVideo", "day_night",
        "jokes", "skipOverlay", "skip_notification", "volume", "volume_diff", "server_version",
        "audio_channel", "audio_focus", "angle", "widthMin", "widthMax", "country", "cams_zip",
        "cam_date", "new_voices", "gps", "bi_dir")

    /**
     * Reads and writes `selectedCameras` as a JSON array, with each element handled by Moshi's
     * adapter for `MyCamera`.
     */
    private val selectedCamerasAdapter: JsonAdapter<List<MyCamera>> =
        moshi.adapter<List<MyCamera>>(Types.newParameterizedType(List::class.java, MyCamera::class.java), emptySet(), "selectedCameras")

    /**
     * One primitive-int adapter serves every `Int` field, not just the `iVoice` named in the
     * lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "iVoice")

    /**
     * One primitive-boolean adapter is shared by every `Boolean` field.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "sayNoCams")

    /**
     * One adapter is shared by every `String` field: `server_version`, `country`, `cams_zip` and
     * `cam_date`.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "versionAppSrv")

    /**
     * Reads and writes `new_voices` as a JSON array of strings.
     */
    private val newVoicesAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "newVoices")

    @Volatile
    private var cachedConstructor: Constructor<Look>? = null

    /**
     * Keys may arrive in any order. A repeated key keeps its last value because each branch
     * overwrites its local. A JSON null for any recognised key throws at once. An absent key
     * throws after the loop only for the fifteen fields that have no fallback: `selectedCameras`
     * and `volume` through `bi_dir`.
     */
    override fun fromJson(reader: JsonReader): Look {
        var selectedCameras: List<MyCamera>? = null
        // Locals from `iVoice` to `skipNotification` start at 0 or false because they are handed
        // to the reflective constructor even when their key is absent, and a primitive parameter
        // rejects null in `newInstance`.
        var iVoice: Int? = 0
        var iSoundBegin1: Int? = 0
        var iSoundBegin2: Int? = 0
        var iSoundSpeeding: Int? = 0
        var speedingMax: Int? = 0
        var overlayCorner: Int? = 0
        var sayNoCams: Boolean? = false
        var sayNoCamsKm: Boolean? = false
        var showGpsInfo: Boolean? = false
        var showVideo: Boolean? = false
        var dayNight: Int? = 0
        var jokes: Boolean? = false
        var skipOverlay: Boolean? = false
        var skipNotification: Boolean? = false
        // From here on, locals start null so that an absent key can be detected after the loop.
        var volumeVoice: Int? = null
        var volumeDiff: Int? = null
        var serverVersion: String? = null
        var audioChannel: Int? = null
        var audioFocus: Int? = null
        var angle: Int? = null
        var widthMin: Int? = null
        var widthMax: Int? = null
        var country: String? = null
        var camsZip: String? = null
        var camsDate: String? = null
        var newVoices: List<String>? = null
        var gpsSystem: Boolean? = null
        var biDirCams: Boolean? = null
        // `mask0` starts with all 32 bits set. Option index n, for n from 1 to 14, clears bit n.
        // For example, `iVoice` clears bit 1 with `0xfffffffd` and `skip_notification` clears bit
        // 14 with `0xffffbfff`. Bit 0 and bits 15 to 31 are never touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // `selectName` returns the index in `options` of the next key, or -1 when the key is
            // not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // input do not stop parsing.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws immediately, while an absent `selectedCameras` key
                    // is caught only after the loop.
                    selectedCameras = selectedCamerasAdapter.fromJson(reader)
                    if (selectedCameras == null) {
                        throw Util.unexpectedNull("selectedCameras", "selectedCameras", reader)
                    }
                }
                1 -> {
                    iVoice = intAdapter.fromJson(reader)
                    if (iVoice == null) {
                        throw Util.unexpectedNull("iVoice", "iVoice", reader)
                    }
                    // A bit is cleared only after the null check passes, so a cleared bit means
                    // the local holds a value read from JSON.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    iSoundBegin1 = intAdapter.fromJson(reader)
                    if (iSoundBegin1 == null) {
                        throw Util.unexpectedNull("iSoundBegin1", "iSoundBegin1", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    iSoundBegin2 = intAdapter.fromJson(reader)
                    if (iSoundBegin2 == null) {
                        throw Util.unexpectedNull("iSoundBegin2", "iSoundBegin2", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    iSoundSpeeding = intAdapter.fromJson(reader)
                    if (iSoundSpeeding == null) {
                        throw Util.unexpectedNull("iSoundSpeeding", "iSoundSpeeding", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    speedingMax = intAdapter.fromJson(reader)
                    if (speedingMax == null) {
                        // `unexpectedNull` and `missingProperty` take the `Look` property name
                        // first and the JSON key second. Here the property is `speedingMax` and
                        // the key is `iSoundSpeedingMax`.
                        throw Util.unexpectedNull("speedingMax", "iSoundSpeedingMax", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    overlayCorner = intAdapter.fromJson(reader)
                    if (overlayCorner == null) {
                        throw Util.unexpectedNull("overlayCorner", "overlayCorner", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    sayNoCams = booleanAdapter.fromJson(reader)
                    if (sayNoCams == null) {
                        throw Util.unexpectedNull("sayNoCams", "sayNoCams", reader)
                    }
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    sayNoCamsKm = booleanAdapter.fromJson(reader)
                    if (sayNoCamsKm == null) {
                        // The JSON key `sayNoCamsKm` feeds the property `sayGpsM`.
                        throw Util.unexpectedNull("sayGpsM", "sayNoCamsKm", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    showGpsInfo = booleanAdapter.fromJson(reader)
                    if (showGpsInfo == null) {
                        throw Util.unexpectedNull("showGpsInfo", "showGpsInfo", reader)
                    }
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    showVideo = booleanAdapter.fromJson(reader)
                    if (showVideo == null) {
                        throw Util.unexpectedNull("showVideo", "showVideo", reader)
                    }
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    dayNight = intAdapter.fromJson(reader)
                    if (dayNight == null) {
                        // The JSON key `day_night` feeds the property `light`.
                        throw Util.unexpectedNull("light", "day_night", reader)
                    }
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    jokes = booleanAdapter.fromJson(reader)
                    if (jokes == null) {
                        throw Util.unexpectedNull("jokes", "jokes", reader)
                    }
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    skipOverlay = booleanAdapter.fromJson(reader)
                    if (skipOverlay == null) {
                        throw Util.unexpectedNull("skipOverlay", "skipOverlay", reader)
                    }
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    skipNotification = booleanAdapter.fromJson(reader)
                    if (skipNotification == null) {
                        throw Util.unexpectedNull("skipNotification", "skip_notification", reader)
                    }
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                // From `volume` onward, no branch clears a mask bit. Presence is judged only by
                // whether the local is still null.
                15 -> {
                    volumeVoice = intAdapter.fromJson(reader)
                    if (volumeVoice == null) {
                        throw Util.unexpectedNull("volumeVoice", "volume", reader)
                    }
                }
                16 -> {
                    volumeDiff = intAdapter.fromJson(reader)
                    if (volumeDiff == null) {
                        throw Util.unexpectedNull("volumeDiff", "volume_diff", reader)
                    }
                }
                17 -> {
                    serverVersion = stringAdapter.fromJson(reader)
                    if (serverVersion == null) {
                        // The JSON key `server_version` feeds the property `versionAppSrv`.
                        throw Util.unexpectedNull("versionAppSrv", "server_version", reader)
                    }
                }
                18 -> {
                    audioChannel = intAdapter.fromJson(reader)
                    if (audioChannel == null) {
                        throw Util.unexpectedNull("audioChannel", "audio_channel", reader)
                    }
                }
                19 -> {
                    audioFocus = intAdapter.fromJson(reader)
                    if (audioFocus == null) {
                        throw Util.unexpectedNull("audioFocus", "audio_focus", reader)
                    }
                }
                20 -> {
                    angle = intAdapter.fromJson(reader)
                    if (angle == null) {
                        throw Util.unexpectedNull("angle", "angle", reader)
                    }
                }
                21 -> {
                    widthMin = intAdapter.fromJson(reader)
                    if (widthMin == null) {
                        throw Util.unexpectedNull("widthMin", "widthMin", reader)
                    }
                }
                22 -> {
                    widthMax = intAdapter.fromJson(reader)
                    if (widthMax == null) {
                        throw Util.unexpectedNull("widthMax", "widthMax", reader)
                    }
                }
                23 -> {
                    country = stringAdapter.fromJson(reader)
                    if (country == null) {
                        throw Util.unexpectedNull("country", "country", reader)
                    }
                }
                24 -> {
                    camsZip = stringAdapter.fromJson(reader)
                    if (camsZip == null) {
                        throw Util.unexpectedNull("camsZip", "cams_zip", reader)
                    }
                }
                25 -> {
                    camsDate = stringAdapter.fromJson(reader)
                    if (camsDate == null) {
                        throw Util.unexpectedNull("camsDate", "cam_date", reader)
                    }
                }
                26 -> {
                    newVoices = newVoicesAdapter.fromJson(reader)
                    if (newVoices == null) {
                        throw Util.unexpectedNull("newVoices", "new_voices", reader)
                    }
                }
                27 -> {
                    // The JSON key `gps` feeds `gpsSystem`, and `bi_dir` below feeds `biDirCams`.
                    gpsSystem = booleanAdapter.fromJson(reader)
                    if (gpsSystem == null) {
                        throw Util.unexpectedNull("gpsSystem", "gps", reader)
                    }
                }
                28 -> {
                    biDirCams = booleanAdapter.fromJson(reader)
                    if (biDirCams == null) {
                        throw Util.unexpectedNull("biDirCams", "bi_dir", reader)
                    }
                }
            }
        }
        // This consumes the closing brace and must follow the loop, before any missing key is
        // reported.
        reader.endObject()
        // `0xffff8001` has bits 0 and 15 to 31 set and bits 1 to 14 clear. `mask0` reaches that
        // value exactly when all fourteen optional keys were read. For example, input lacking only
        // `jokes` (index 12) leaves bit 12 (`0x1000`) set, so `mask0` is `0xffff9001` and the
        // reflective branch runs.
        if (mask0 == 0xffff8001.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (selectedCameras == null) {
                // This explicit check is needed because `selectedCameras` has no mask bit, so the
                // mask test says nothing about it.
                throw Util.missingProperty("selectedCameras", "selectedCameras", reader)
            }
            // The `!!` on the fourteen optional fields never throws, because those locals start
            // non-null and every branch throws before it could store null. The remaining fields
            // throw `missingProperty` in argument order, so the first absent one is the one
            // reported. Both lists are copied into mutable lists with `toMutableList`.
            return Look(
                selectedCameras = selectedCameras.toMutableList(),
                iVoice = iVoice!!,
                iSoundBegin1 = iSoundBegin1!!,
                iSoundBegin2 = iSoundBegin2!!,
                iSoundSpeeding = iSoundSpeeding!!,
                speedingMax = speedingMax!!,
                overlayCorner = overlayCorner!!,
                sayNoCams = sayNoCams!!,
                sayGpsM = sayNoCamsKm!!,
                showGpsInfo = showGpsInfo!!,
                showVideo = showVideo!!,
                light = dayNight!!,
                jokes = jokes!!,
                skipOverlay = skipOverlay!!,
                skipNotification = skipNotification!!,
                volumeVoice = volumeVoice ?: throw Util.missingProperty("volumeVoice", "volume", reader),
                volumeDiff = volumeDiff ?: throw Util.missingProperty("volumeDiff", "volume_diff", reader),
                versionAppSrv = serverVersion ?: throw Util.missingProperty("versionAppSrv", "server_version", reader),
                audioChannel = audioChannel ?: throw Util.missingProperty("audioChannel", "audio_channel", reader),
                audioFocus = audioFocus ?: throw Util.missingProperty("audioFocus", "audio_focus", reader),
                angle = angle ?: throw Util.missingProperty("angle", "angle", reader),
                widthMin = widthMin ?: throw Util.missingProperty("widthMin", "widthMin", reader),
                widthMax = widthMax ?: throw Util.missingProperty("widthMax", "widthMax", reader),
                country = country ?: throw Util.missingProperty("country", "country", reader),
                camsZip = camsZip ?: throw Util.missingProperty("camsZip", "cams_zip", reader),
                camsDate = camsDate ?: throw Util.missingProperty("camsDate", "cam_date", reader),
                newVoices = newVoices?.toMutableList() ?: throw Util.missingProperty("newVoices", "new_voices", reader),
                gpsSystem = gpsSystem ?: throw Util.missingProperty("gpsSystem", "gps", reader),
                biDirCams = biDirCams ?: throw Util.missingProperty("biDirCams", "bi_dir", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.cachedConstructor
            // The lookup runs only while the cache is empty; later reflective calls reuse the
            // stored constructor.
            if (localConstructor == null) {
                // The types must match `Look`'s parameters in order: 29 property types, then the
                // `Int` mask and the `DefaultConstructorMarker` that Kotlin appends to a
                // constructor with default arguments. A change to `Look`'s parameters must be
                // mirrored here and in the `newInstance` arguments, or `getDeclaredConstructor`
                // throws `NoSuchMethodException`.
                localConstructor = Look::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, List::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                // Later calls take the cached constructor and skip the reflective lookup.
                this.cachedConstructor = localConstructor
            }
            // The arguments follow the same order as the lookup, ending with `mask0` and a null
            // marker. For each defaulted parameter whose bit is still set, Kotlin's synthetic
            // constructor evaluates the declared default and does not use the 0 or false passed
            // here. An exception thrown inside `Look`'s constructor reaches the caller wrapped in
            // `InvocationTargetException`.
            val result = localConstructor.newInstance(
                selectedCameras ?: throw Util.missingProperty("selectedCameras", "selectedCameras", reader),
                iVoice,
                iSoundBegin1,
                iSoundBegin2,
                iSoundSpeeding,
                speedingMax,
                overlayCorner,
                sayNoCams,
                sayNoCamsKm,
                showGpsInfo,
                showVideo,
                dayNight,
                jokes,
                skipOverlay,
                skipNotification,
                volumeVoice ?: throw Util.missingProperty("volumeVoice", "volume", reader),
                volumeDiff ?: throw Util.missingProperty("volumeDiff", "volume_diff", reader),
                serverVersion ?: throw Util.missingProperty("versionAppSrv", "server_version", reader),
                audioChannel ?: throw Util.missingProperty("audioChannel", "audio_channel", reader),
                audioFocus ?: throw Util.missingProperty("audioFocus", "audio_focus", reader),
                angle ?: throw Util.missingProperty("angle", "angle", reader),
                widthMin ?: throw Util.missingProperty("widthMin", "widthMin", reader),
                widthMax ?: throw Util.missingProperty("widthMax", "widthMax", reader),
                country ?: throw Util.missingProperty("country", "country", reader),
                camsZip ?: throw Util.missingProperty("camsZip", "cams_zip", reader),
                camsDate ?: throw Util.missingProperty("camsDate", "cam_date", reader),
                newVoices ?: throw Util.missingProperty("newVoices", "new_voices", reader),
                gpsSystem ?: throw Util.missingProperty("gpsSystem", "gps", reader),
                biDirCams ?: throw Util.missingProperty("biDirCams", "bi_dir", reader),
                mask0,
                null
            )
            return result
        }
    }

    /**
     * Every one of the 29 keys is written on each call, with the same names as `options`. Output
     * from this method therefore has all fourteen optional keys, so `fromJson` reads it back
     * through the direct constructor call. A null `Look` throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Look?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("selectedCameras")
        selectedCamerasAdapter.toJson(writer, value_.selectedCameras)
        writer.name("iVoice")
        intAdapter.toJson(writer, value_.iVoice)
        writer.name("iSoundBegin1")
        intAdapter.toJson(writer, value_.iSoundBegin1)
        writer.name("iSoundBegin2")
        intAdapter.toJson(writer, value_.iSoundBegin2)
        writer.name("iSoundSpeeding")
        intAdapter.toJson(writer, value_.iSoundSpeeding)
        writer.name("iSoundSpeedingMax")
        intAdapter.toJson(writer, value_.speedingMax)
        writer.name("overlayCorner")
        intAdapter.toJson(writer, value_.overlayCorner)
        writer.name("sayNoCams")
        booleanAdapter.toJson(writer, value_.sayNoCams)
        writer.name("sayNoCamsKm")
        // The property `sayGpsM` is written under the key `sayNoCamsKm`, the name `fromJson`
        // expects at index 8.
        booleanAdapter.toJson(writer, value_.sayGpsM)
        writer.name("showGpsInfo")
        booleanAdapter.toJson(writer, value_.showGpsInfo)
        writer.name("showVideo")
        booleanAdapter.toJson(writer, value_.showVideo)
        writer.name("day_night")
        // `light` is written as `day_night`.
        intAdapter.toJson(writer, value_.light)
        writer.name("jokes")
        booleanAdapter.toJson(writer, value_.jokes)
        writer.name("skipOverlay")
        booleanAdapter.toJson(writer, value_.skipOverlay)
        writer.name("skip_notification")
        booleanAdapter.toJson(writer, value_.skipNotification)
        writer.name("volume")
        intAdapter.toJson(writer, value_.volumeVoice)
        writer.name("volume_diff")
        intAdapter.toJson(writer, value_.volumeDiff)
        writer.name("server_version")
        // `versionAppSrv` is written as `server_version`.
        stringAdapter.toJson(writer, value_.versionAppSrv)
        writer.name("audio_channel")
        intAdapter.toJson(writer, value_.audioChannel)
        writer.name("audio_focus")
        intAdapter.toJson(writer, value_.audioFocus)
        writer.name("angle")
        intAdapter.toJson(writer, value_.angle)
        writer.name("widthMin")
        intAdapter.toJson(writer, value_.widthMin)
        writer.name("widthMax")
        intAdapter.toJson(writer, value_.widthMax)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("cams_zip")
        stringAdapter.toJson(writer, value_.camsZip)
        writer.name("cam_date")
        stringAdapter.toJson(writer, value_.camsDate)
        writer.name("new_voices")
        newVoicesAdapter.toJson(writer, value_.newVoices)
        writer.name("gps")
        // `gpsSystem` and `biDirCams` go out under the short keys `gps` and `bi_dir`.
        booleanAdapter.toJson(writer, value_.gpsSystem)
        writer.name("bi_dir")
        booleanAdapter.toJson(writer, value_.biDirCams)
        writer.endObject()
    }

    /**
     * The capacity of 26 equals the length of `GeneratedJsonAdapter(Look)`, so the builder never
     * has to grow.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Look").append(')')
    }
}
