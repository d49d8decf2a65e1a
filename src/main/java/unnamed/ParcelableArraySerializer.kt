/*
 * Reads an array of Parcelables from the Bundle behind a bundle decoder. It uses the typed getter
 * on API 34 and later and the deprecated one below that.
 */
package unnamed

import android.os.Build
import android.os.Parcelable

abstract class ParcelableArraySerializer : ClassSerializer<Array<Parcelable>> {

    companion object {
        val descriptor = buildClassDescriptor("kotlin.Array<android.os.Parcelable>") {}

        fun readParcelableArray(decoder: StructuredDecoder): Array<Parcelable> {
            // Any other decoder kind is rejected with IllegalArgumentException.
            if (decoder !is BundleDecoder) {
                throw IllegalArgumentException(unexpectedDecoder(descriptor.serialName, decoder))
            }
            val key = decoder.key
            val elements = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                ParcelableApi34Compat.getParcelableArray(decoder.bundle, key, Parcelable::class.java)
            else {
                @Suppress("DEPRECATION")
                decoder.bundle.getParcelableArray(key)
            } ?: missingKey(key)
            @Suppress("UNCHECKED_CAST")
            return elements as Array<Parcelable>
        }
    }
}
