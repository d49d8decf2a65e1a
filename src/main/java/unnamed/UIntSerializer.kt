/*
 * Writes a UInt as the same 32 bits read as an Int, and reads it back the same way. So 4294967295u
 * travels as -1 and returns unchanged.
 */
package unnamed

/**
 * Serializer for [UInt] values, written as their [Int] bits.
 */
object UIntSerializer : ValueSerializer {
    /**
     * Describes the value as an inline kotlin.UInt wrapping an Int element.
     */
    @JvmField
    val uintDescriptor: InlineTypeDescriptor =
        InlineDescriptorFactory.create("kotlin.UInt", IntElementSerializer.instance)

    override fun deserialize(decoder: ValueReader): Any? {
        val reader = decoder as StreamValueReader
        return reader.readInt().toUInt()
    }

    override fun getDescriptor(): TypeDescriptor = uintDescriptor

    override fun serialize(encoder: ValueWriter, value: Any?) {
        val bits = (value as UInt).toInt()
        val writer = encoder as StreamValueWriter
        writer.writeInt(bits)
    }
}
