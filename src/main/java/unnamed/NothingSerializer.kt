package unnamed

object NothingSerializer : ClassSerializer<Nothing> {
    /**
     * Neither method can finish normally: Nothing has no values to write or read.
     */
    override val descriptor: SerialDescriptor = NothingDescriptor

    override fun serialize(encoder: Encoder, value: Nothing) {
        throw ArgumentException("'kotlin.Nothing' cannot be serialized", 0)
    }

    /**
     * Always throws, so decoding any input into Nothing fails.
     */
    override fun deserialize(decoder: StructuredDecoder): Nothing {
        throw ArgumentException("'kotlin.Nothing' does not have instances", 0)
    }
}
