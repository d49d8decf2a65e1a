/*
 * Follows the same pattern as the Boolean version, for DoubleArray. A DoubleArrayList grows as
 * doubles are decoded, toBuilder resumes from an existing array, and writeContent emits the index
 * and then the value for each element it writes.
 */
package unnamed

class DoubleArraySerializer(primitiveSerializer: ClassSerializer) :
    PrimitiveArraySerializer<Double, DoubleArray, DoubleArrayList>(
        primitiveSerializer
    ) {

    override fun DoubleArray.collectionSize(): Int {
        return size
    }

    override fun readElement(decoder: ClassNames, index: Int, builder: DoubleArrayList) {
        val value = decoder.decodeDouble()
        DoubleListBase.ensureCapacity(builder)
        // Capacity is ensured before the store, so the slot at the current count exists; count is
        // only raised after the value is written.
        builder.values[builder.count++] = value
    }

    /**
     * The builder takes this array as its storage, with count set to its length, so later reads
     * append after the existing elements.
     */
    override fun DoubleArray.toBuilder(): DoubleArrayList {
        val builder = DoubleArrayList()
        builder.values = this
        builder.count = size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty(): DoubleArray {
        return DoubleArray(0)
    }

    /**
     * Only indices below size are written, even if content is longer.
     */
    override fun writeContent(encoder: CompositeEncoder, content: DoubleArray, size: Int) {
        for (index in 0..<size) {
            val n = content[index]
            (encoder as StructureEncoder).encodeElementIndex(descriptor, index)
            encoder.encodeDouble(n)
        }
    }

    companion object {
        val INSTANCE: DoubleArraySerializer = DoubleArraySerializer(DoubleSerializer)
    }
}
