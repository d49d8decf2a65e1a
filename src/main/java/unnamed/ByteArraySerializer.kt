/*
 * Reads and writes ByteArray values one byte per element through kotlinx.serialization's
 * primitive-array serializer base, using ByteArrayBuilder as the growable buffer while decoding.
 * Decoding starts from an existing array turned into a builder, then each decoded byte is appended
 * at the builder's position.
 */
package unnamed

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object ByteArraySerializer : PrimitiveArraySerializer<Byte, ByteArray, ByteArrayBuilder>(
    Byte.serializer()
) {
    override fun ByteArray.collectionSize(): Int = size

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ByteArrayBuilder) {
        val value = decoder.decodeByteElement(descriptor, index)
        builder.ensureCapacity()
        // ensureCapacity runs before the indexed store; position is incremented after the store,
        // so it stays equal to the number of bytes filled.
        builder.bytes[builder.position++] = value
    }

    override fun ByteArray.toBuilder(): ByteArrayBuilder {
        return ByteArrayBuilder().apply {
            bytes = this@toBuilder
            // Position starts at the existing length so decoded bytes append after current
            // contents, e.g. a 4-byte array resumes at index 4.
            position = this@toBuilder.size
            ensureCapacity(10)
        }
    }

    override fun empty(): ByteArray {
        return ByteArray(0)
    }

    override fun writeContent(encoder: CompositeEncoder, content: ByteArray, size: Int) {
        // Only indices below size are written, so any bytes of content past size are not encoded.
        for (value in 0..<size) {
            encoder.encodeByteElement(descriptor, value, content[value])
        }
    }
}
