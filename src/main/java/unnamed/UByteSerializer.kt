/*
 * Encodes UByte as an inline value over a single signed byte, so the wire form matches Byte while
 * the descriptor keeps the kotlin.UByte name.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object UByteSerializer : KSerializer<UByte> {
    override val descriptor: SerialDescriptor = InlinePrimitiveDescriptor("kotlin.UByte", Byte.serializer())
    override fun serialize(encoder: Encoder, value: UByte) {
        // toByte keeps the bit pattern, so 200u is written as -56.
        val byteValue = value.toByte()
        encoder.encodeInline(descriptor).encodeByte(byteValue)
    }

    override fun deserialize(decoder: Decoder): UByte {
        val byteValue = decoder.decodeInline(descriptor).decodeByte()
        // toUByte reverses the mapping, turning -56 back into 200u.
        return byteValue.toUByte()
    }
}
