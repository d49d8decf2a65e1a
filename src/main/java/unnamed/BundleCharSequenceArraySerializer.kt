package unnamed

import android.os.Bundle

/**
 * Base [KSerializer] for [Array] values of [CharSequence] that are read directly from a [Bundle].
 */
abstract class BundleCharSequenceArraySerializer :
    KSerializer<Array<CharSequence>> {

    /**
     * The descriptor declares no elements, so the array is read whole from the bundle, never
     * element by element. A decoder that is not a BundleDecoder is rejected with its serial name.
     */
    companion object {

        /**
         * The descriptor for the CharSequence array type.
         */
        val charSequenceArrayDescriptor =
            GeneratedSerialDescriptor("kotlin.Array<kotlin.CharSequence>",
                initializers = arrayOf()) {

            }

        /**
         * Reads a *CharSequence* array directly from a bundle in place.
         *
         * @throws IllegalArgumentException if the decoder does not read from a bundle
         */
        fun readCharSequenceArray(
            decoder: StructuredDecoder
        ): Array<CharSequence> =
            if (decoder is BundleDecoder) {
                // A missing key is reported instead of returning null
                decoder.source.getCharSequenceArray(decoder.key) ?: keyNotFoundError(decoder.key)
            } else throw IllegalArgumentException(
                decoderErrorMessage(charSequenceArrayDescriptor.serialName, decoder)
            )
    }
}
