/*
 * Serializes UShort as an inline value over a Short, so the encoded form is the signed 16-bit
 * reading of the same bits.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UShortSerializer : KSerializer<UShort> {
    override val descriptor: SerialDescriptor = ByteChecks.inlineDescriptor(
        serialName = "kotlin.UShort",
        primitive = Short.serializer()
    )

    override fun serialize(encoder: Encoder, value: UShort) {
        // toShort keeps the bit pattern, so 65535u is written as -1, and deserialize turns it back
        // into 65535u with toUShort.
        encoder.encodeInline(descriptor).encodeShort(value.toShort())
    }

    override fun deserialize(decoder: Decoder): UShort {
        return decoder.decodeInline(descriptor).decodeShort().toUShort()
    }
}
