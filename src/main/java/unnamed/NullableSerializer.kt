/*
 * Adds a null-marker step around another KSerializer. serialize writes null or delegates the
 * value, and deserialize reads the marker first and delegates only when it says a value follows.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Wraps [serializer] so that `null` values can be encoded and decoded as well.
 */
class NullableSerializer<T : Any>(private val serializer: KSerializer<T>) : KSerializer<T?> {
    override val descriptor: SerialDescriptor = serializer.descriptor.nullable
    /**
     * A false marker returns null without asking the wrapped serializer to read anything.
     */
    override fun deserialize(decoder: Decoder): T? =
        if (decoder.decodeNotNullMark()) {
            decoder.decodeSerializableValue(serializer)
        } else null

    override fun serialize(encoder: Encoder, value: T?) {
        if (value != null) {
            encoder.encodeSerializableValue(serializer, value)
        } else {
            encoder.encodeNull()
        }
    }

    /**
     * Two wrappers are equal when they wrap equal serializers, and hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean = other is NullableSerializer<*> && serializer == other.serializer
    override fun hashCode(): Int = serializer.hashCode()
}
