/*
 * Converts LongArray values for the stream serializer. Writing sends each element after its index.
 * Reading appends longs into a growable LongArrayBuffer.
 */
package unnamed

/**
 * Serializer for long arrays.
 */
class LongArraySerializer(elementSerializer: ValueSerializer) : ArrayValueSerializer(elementSerializer) {

    override fun collectionSize(value: Any?): Int {
        val values = value as LongArray
        return values.size
    }

    override fun readElement(decoder: StreamValueReader, index: Int, builder: Any?) {
        val longBuilder = builder as LongArrayBuffer
        val element = decoder.readLong()
        // Capacity is ensured before the store, so the write at position stays inside data.
        // Position then counts the elements read so far.
        ArrayBuilderBase.ensureCapacity(longBuilder)
        longBuilder.data[longBuilder.position++] = element
    }

    override fun toBuilder(value: Any?): Any {
        val content = value as LongArray
        val newBuilder = LongArrayBuffer()
        newBuilder.data = content
        // The builder wraps the given array with position at its end, so later reads append after
        // the existing elements.
        newBuilder.position = content.size
        newBuilder.ensureCapacity(10)
        return newBuilder
    }

    override fun empty(): Any = LongArray(0)

    override fun writeContent(encoder: CompositeValueWriter, content: Any?, size: Int) {
        val values = content as LongArray
        // Only the first size elements are written, and each is preceded by its index.
        for (i in 0 until size) {
            val element = values[i]
            val writer = encoder as StreamValueWriter
            writer.writeElement(arrayDescriptor, i)
            writer.writeLong(element)
        }
    }

    companion object {
        @JvmField
        val instance = LongArraySerializer(LongElementSerializer.instance)
    }
}
