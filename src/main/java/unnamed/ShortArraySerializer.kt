/*
 * Plugs ShortArray into the generic PrimitiveArraySerializer. Encoding writes each short with its
 * index, and decoding appends each decoded short to a ShortArrayBuilder.
 */
package unnamed

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Primitive array serialization and deserialization for [ShortArray]
 */
internal object ShortArraySerializer : PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder>(ShortSerializer) {
    override fun collectionSize(array: ShortArray): Int {
        return array.size
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ShortArrayBuilder) {
        builder.append(decoder.decodeShortElement(descriptor, index))
    }

    /**
     * Position starts at the array's size, so decoded shorts are appended after the existing ones;
     * ensureCapacity(10) is called before any append.
     */
    override fun toBuilder(array: ShortArray): ShortArrayBuilder {
        return ShortArrayBuilder().apply {
            shorts = array
            position = array.size
            ensureCapacity(10)
        }
    }

    override fun empty(): ShortArray {
        return ShortArray(0)
    }

    /**
     * Only the first size elements are written, so size must not exceed content.size or indexing
     * throws.
     */
    override fun writeContent(encoder: CompositeEncoder, content: ShortArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeShortElement(descriptor, i, content[i])
        }
    }
}
