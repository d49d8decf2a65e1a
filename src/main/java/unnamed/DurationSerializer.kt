package unnamed

import kotlin.time.Duration

/**
 * This serializer encodes duration values in ISO-8601 string format.
 */
object DurationSerializer : KSerializer<Duration> {
    /**
     * Encoded as a primitive string, for example 90 minutes as "PT1H30M".
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.time.Duration", PrimitiveKind.STRING)

    /**
     * parseIsoString throws IllegalArgumentException on a malformed string.
     */
    override fun deserialize(decoder: Decoder): Duration =
        Duration.parseIsoString(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: Duration) =
        encoder.encodeString(value.toIsoString())
}
