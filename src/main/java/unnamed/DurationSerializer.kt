/*
 * Converts kotlin.time.Duration to and from its ISO-8601 text so it travels as a plain string;
 * deserialize reads a string and parses it with Duration.parseIsoString, which throws on malformed
 * input.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * This serializer encodes duration values in ISO-8601 string format.
 */
object DurationSerializer : KSerializer<Duration> {
    /**
     * Declared as a STRING primitive so formats write a bare string, not a structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.time.Duration", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Duration =
        Duration.parseIsoString(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: Duration) =
        encoder.encodeString(value.toIsoString())
}
