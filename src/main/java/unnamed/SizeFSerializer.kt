/*
 * Serializes android.util.SizeF by storing it whole in a Bundle under the current key, not by
 * splitting it into fields. It therefore only works with bundle-backed encoders and decoders.
 */
package unnamed

import android.util.SizeF

public object SizeFSerializer : ClassSerializer<SizeF> {

    /**
     * Has no child elements because the value occupies a single bundle entry.
     */
    override val descriptor = classDescriptor("android.util.SizeF") { }

    override fun serialize(encoder: Encoder, value: SizeF) {
        // Any other encoder throws IllegalArgumentException.
        when (encoder) {
            is StructureEncoder -> {
                val bundle = encoder.bundle
                val key = encoder.key
                bundle.putSizeF(key, value)
            }
            else -> throw IllegalArgumentException(encoderErrorMessage(descriptor.serialName, encoder))
        }
    }

    override fun deserialize(decoder: StructuredDecoder): SizeF {
        when (decoder) {
            is BundleDecoder -> {
                val bundle = decoder.bundle
                val key = decoder.key
                // getSizeF returns null when the key is absent, which becomes a key-not-found
                // error.
                return bundle.getSizeF(key) ?: keyNotFoundError(key)
            }
            else -> throw IllegalArgumentException(decoderErrorMessage(descriptor.serialName, decoder))
        }
    }
}
