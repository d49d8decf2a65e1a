/*
 * Lets kotlinx.serialization store a SparseArray of Parcelables straight into an Android Bundle
 * under the current key, instead of encoding it element by element. It works only with the
 * Bundle-backed encoder and decoder; any other format fails the require checks with an
 * IllegalArgumentException.
 */
package unnamed

import android.os.Build
import android.os.Parcelable
import android.util.SparseArray
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ParcelableSparseArraySerializer :
    KSerializer<SparseArray<Parcelable>> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "android.util.SparseArray<android.os.Parcelable>"
    ) {
        // The items element only describes the shape; serialize and deserialize bypass it and go
        // straight to the Bundle.
        element("items", ListSerializer(PolymorphicParcelableSerializer).descriptor)
    }

    override fun serialize(encoder: Encoder, value: SparseArray<Parcelable>) {
        require(encoder is BundleEncoder) { encoderErrorMessage(descriptor.serialName, encoder) }
        encoder.bundle.putSparseParcelableArray(encoder.key, value)
    }

    override fun deserialize(decoder: Decoder): SparseArray<Parcelable> {
        require(decoder is BundleDecoder) { decoderErrorMessage(descriptor.serialName, decoder) }
        val source = decoder.bundle
        val key = decoder.key
        val parcelableClass = Parcelable::class
        // The typed lookup is only available from API 34 on
        val array: SparseArray<Parcelable>? = if (Build.VERSION.SDK_INT >= 34) {
            source.getSparseParcelableArray(key, parcelableClass.java)
        } else {
            @Suppress("DEPRECATION")
            source.getSparseParcelableArray(key)
        }
        // A missing key and a null entry both end in keyNotFoundError rather than a null result.
        return array ?: keyNotFoundError(key)
    }
}
