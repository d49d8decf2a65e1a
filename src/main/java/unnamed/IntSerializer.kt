/*
 * Maps Kotlin Int to a format's primitive int encoding and back, handing each direction straight
 * to the encoder or decoder.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for Int
 */
@Suppress("KDocMissingDocumentation")
public object IntSerializer : KSerializer<Int> {

    /**
     * The descriptor's kind, PrimitiveKind.INT, is what tells a format to treat this value as a
     * plain int.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "kotlin.Int", PrimitiveKind.INT)

    /**
     * Whatever happens on non-int input is decided by the decoder's decodeInt.
     */
    override fun deserialize(decoder: Decoder): Int {
        return decoder.decodeInt()
    }

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeInt(value)
    }
}
