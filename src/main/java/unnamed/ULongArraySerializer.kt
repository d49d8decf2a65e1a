/*
 * Serializes a ULongArray as a run of longs. Writing turns each element into a Long with the same
 * bits. Reading decodes each Long back into a ULong and appends it to an ArrayBuilder2.
 */
package unnamed

object ULongArraySerializer : PrimitiveArraySerializer<ULong, ULongArray, ArrayBuilder2>(ULongSerializer) {
    override fun ULongArray.collectionSize(): Int = size

    override fun readElement(
        decoder: ClassNames,
        index: Int,
        builder: ArrayBuilder2,
    ) {
        descriptor.getElementDescriptor(index)
        val element = decoder.decodeLong().toULong()
        // Capacity is ensured before the write at position, and position then advances by one.
        builder.ensureCapacity()
        builder.buffer[builder.position++] = element
    }

    override fun empty(): ULongArray {
        return ULongArray(0)
    }

    override fun writeContent(
        encoder: CompositeEncoder,
        collection: ULongArray,
        size: Int,
    ) {
        for (i in 0 until size) {
            val elementEncoder = encoder as BaseEncoder
            elementEncoder.encodeElement(descriptor, i)
            elementEncoder.encodeLong(collection[i].toLong())
        }
    }

    /**
     * Reuses the existing array as the buffer, with position at its end, so new elements are added
     * after the current ones.
     */
    override fun ULongArray.toBuilder(): ArrayBuilder2 = ArrayBuilder2().apply {
        buffer = this@toBuilder
        position = this@toBuilder.size
        ensureCapacity(10)
    }
}
