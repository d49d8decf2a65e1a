/*
 * Lets kotlinx serialization store Serializable or Parcelable values directly in a Bundle.
 * serialize and deserialize pick a path by kind, and each path works only with the Bundle-backed
 * encoder or decoder, whose bundle and key say where the value lives. Any other encoder or decoder
 * raises IllegalArgumentException.
 */
package unnamed

import android.os.Build
import android.os.Parcelable
import java.io.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for encoding and decoding any Serializable ([kind] 0) or Parcelable ([kind] 1) in a Bundle.
 * Values are stored with [android.os.Bundle.putParcelable] or [android.os.Bundle.putSerializable].
 */
abstract class BundleValueSerializer(
    val kind: Int,
) : KSerializer<Any> {

    /**
     * Kind 1 gets the Parcelable descriptor, and every other kind, including 0, gets the
     * Serializable one.
     */
    final override val descriptor: SerialDescriptor = when (kind) {
        1 -> buildClassSerialDescriptor("android.os.Parcelable")
        else -> buildClassSerialDescriptor("java.io.Serializable")
    }

    /**
     * Only kind 0 takes the Serializable path. Any other kind casts the value to Parcelable, so a
     * mismatched value throws ClassCastException.
     */
    final override fun serialize(encoder: Encoder, value: Any) = when (this.kind) {
        0 -> this.encodeSerializable(encoder, value as Serializable)
        else -> this.encodeParcelable(encoder, value as Parcelable)
    }

    final override fun deserialize(decoder: Decoder): Any = when (this.kind) {
        0 -> this.decodeSerializable(decoder)
        else -> this.decodeParcelable(decoder)
    }

    fun encodeParcelable(encoder: Encoder, parcelable: Parcelable) {
        if (encoder !is BundleEncoder) {
            throw IllegalArgumentException(unsupportedEncodeMessage(this.descriptor.serialName, encoder))
        }
        encoder.bundle.putParcelable(encoder.key, parcelable)
    }

    fun decodeParcelable(decoder: Decoder): Parcelable {
        if (decoder !is BundleDecoder) {
            throw IllegalArgumentException(unsupportedDecodeMessage(this.descriptor.serialName, decoder))
        }
        val bundle = decoder.bundle
        val key = decoder.key
        // A null lookup result is handed to missingKey(key).
        return bundle.getParcelableCompat(key, Parcelable::class.java) ?: missingKey(key)
    }

    fun encodeSerializable(encoder: Encoder, serializable: Serializable) {
        if (encoder !is BundleEncoder) {
            throw IllegalArgumentException(unsupportedEncodeMessage(this.descriptor.serialName, encoder))
        }
        encoder.bundle.putSerializable(encoder.key, serializable)
    }

    @Suppress("DEPRECATION")
    fun decodeSerializable(decoder: Decoder): Serializable {
        if (decoder !is BundleDecoder) {
            throw IllegalArgumentException(unsupportedDecodeMessage(this.descriptor.serialName, decoder))
        }
        val bundle = decoder.bundle
        val key = decoder.key
        val serializableClass = Serializable::class.java
        // From API 34 the compat lookup is used. Older releases fall back to the deprecated
        // untyped getSerializable, which the annotation above permits, and turn any result that is
        // not Serializable into null.
        val serializable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            bundle.getSerializableCompat(key, serializableClass)
        } else {
            bundle.getSerializable(key).takeIf { serializableClass.isInstance(it) }
        }
        // Null, whether from an absent key or a rejected value, goes to missingKey(key).
        return serializable ?: missingKey(key)
    }
}
