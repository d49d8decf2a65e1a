/*
 * Gathers calls from newer Android API levels into one object, each a thin wrapper around a single
 * framework method. encoderProfilesOf is the exception: it copies an EncoderProfiles into the
 * program's own data types. The back-callback and locale functions take Any and cast inside, so an
 * argument of the wrong type throws ClassCastException at that cast. The suppression on the object
 * covers deprecated members used anywhere inside it.
 */
package unnamed

import android.app.Activity
import android.app.LocaleManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.media.EncoderProfiles
import android.os.Bundle
import android.os.LocaleList
import android.util.SparseArray
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import java.io.Serializable
import java.util.ArrayList

@Suppress("DEPRECATION")
object AndroidApiHelper {
    /**
     * Copies every audio and video profile field by field, in list order, into AudioProfileInfo
     * and VideoProfileInfo records. It then hands both lists, with the default duration and the
     * recommended file format, to EncoderProfilesData.create. An empty profile list gives an empty
     * list, not null.
     */
    fun encoderProfilesOf(
        value: EncoderProfiles
    ): EncoderProfilesData {
        val durationSeconds = value.defaultDurationSeconds
        val fileFormat = value.recommendedFileFormat
        val audioProfiles = value.audioProfiles
        val audioInfos =
            audioProfiles.map { profile ->
                AudioProfileInfo(
                    profile.codec,
                    profile.mediaType,
                    profile.bitrate,
                    profile.sampleRate,
                    profile.channels,
                    profile.profile
                )
            }
        val videoProfiles = value.videoProfiles
        val videoInfos =
            videoProfiles.map { profile ->
                VideoProfileInfo(
                    profile.codec,
                    profile.mediaType,
                    profile.bitrate,
                    profile.frameRate,
                    profile.width,
                    profile.height,
                    profile.profile,
                    profile.bitDepth,
                    profile.chromaSubsampling,
                    profile.hdrFormat
                )
            }
        return EncoderProfilesData.create(
            durationSeconds,
            fileFormat,
            audioInfos,
            videoInfos
        )
    }

    /**
     * Registers at priority 0, the platform's default priority. Both arguments are cast, so
     * anything other than an OnBackInvokedDispatcher and an OnBackInvokedCallback throws
     * ClassCastException.
     */
    fun registerBackCallback(
        dispatcher: Any,
        callback: Any
    ) {
        (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(0, callback as OnBackInvokedCallback)
    }

    /**
     * Expects the same callback instance that was given to registerBackCallback, and casts its
     * arguments the same way.
     */
    fun unregisterBackCallback(
        dispatcher: Any,
        callback: Any
    ) {
        (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(callback as OnBackInvokedCallback)
    }

    fun getBackInvokedDispatcher(activity: Activity): OnBackInvokedDispatcher =
        activity.onBackInvokedDispatcher

    /**
     * Reads the recommended ten-bit dynamic range profile as a Long and looks it up in
     * DynamicRangeProfileMap.profiles. The result is null when the key is absent or the value has
     * no entry in the map.
     */
    fun getDynamicRangeProfile(characteristics: CharacteristicsMap): DynamicRange? {
        val profile =
            characteristics[CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE] as Long?
        return profile?.let { DynamicRangeProfileMap.profiles[it] }
    }

    /**
     * Looks up the app's own package by its package name, using the flags-object overload with no
     * flags set.
     */
    fun getPackageInfoCompat(
        packageManager: PackageManager,
        context: Context
    ): PackageInfo =
        packageManager.getPackageInfo(
            context.packageName,
            PackageManager.PackageInfoFlags
                .of(0)
        )

    fun getApplicationLocales(localeManager: Any): LocaleList =
        (localeManager as LocaleManager).applicationLocales

    /**
     * Each Bundle getter here forwards the key and class to the class-checked overload and returns
     * null when nothing matching is stored under the key.
     */
    fun getParcelableCompat(
        bundle: Bundle,
        key: String,
        type: Class<*>
    ): Any? = bundle.getParcelable(key, type)

    fun getParcelableArrayCompat(
        bundle: Bundle,
        key: String,
        type: Class<*>
    ): Array<*>? = bundle.getParcelableArray(key, type)

    fun getParcelableArrayListCompat(
        bundle: Bundle,
        key: String,
        type: Class<*>
    ): ArrayList<Any?>? = bundle.getParcelableArrayList(key, type)

    fun getSerializableCompat(
        bundle: Bundle,
        key: String,
        type: Class<out Serializable>
    ): Serializable? = bundle.getSerializable(key, type)

    fun getSparseParcelableArrayCompat(
        bundle: Bundle,
        key: String,
        type: Class<*>
    ): SparseArray<*>? = bundle.getSparseParcelableArray(key, type)

    /**
     * The unique id may be null, so callers must handle a missing value.
     */
    fun getUniqueId(node: AccessibilityNodeInfo): String? = node.uniqueId

    fun isTextSelectable(node: AccessibilityNodeInfo): Boolean = node.isTextSelectable
}
