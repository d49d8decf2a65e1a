/*
 * Adapts BooleanArray to the primitive-array serializer base. Reading grows a BooleanArrayBuilder
 * one decoded value at a time. Writing emits each element's index followed by its value. An empty
 * array is the starting value when nothing is read.
 */
package unnamed

class BooleanArraySerializer(primitiveSerializer: ClassSerializer) :
    PrimitiveArraySerializer<Boolean, BooleanArray, BooleanArrayBuilder>(
        primitiveSerializer
    ) {

    override fun BooleanArray.collectionSize(): Int {
        return size
    }

    /**
     * Capacity is grown before the store, so the slot at the current count b exists; b is raised
     * only after the value is written.
     */
    override fun readElement(decoder: ClassNames, index: Int, builder: BooleanArrayBuilder) {
        val value = decoder.decodeBoolean()
        DoubleListBase.ensureCapacity(builder)
        builder.buffer[builder.b++] = value
    }

    override fun BooleanArray.toBuilder(): BooleanArrayBuilder {
        val builder = BooleanArrayBuilder()
        builder.buffer = this
        builder.b = size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty(): BooleanArray {
        return BooleanArray(0)
    }

    override fun writeContent(encoder: CompositeEncoder, content: BooleanArray, size: Int) {
        for (index in 0..<size) {
            val n = content[index]
            (encoder as StructureEncoder).encodeElementIndex(descriptor, index)
            encoder.encodeBoolean(n)
        }
    }

    companion object {
        val INSTANCE: BooleanArraySerializer = BooleanArraySerializer(BooleanSerializer)
    }
}
