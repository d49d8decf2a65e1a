/*
 * Serializes an unsigned byte array as a structure of signed bytes, one element per index, and
 * rebuilds it through a UByteArrayBuilder. writeContent converts each element with toByte, and
 * readElement converts it back with toUByte, so values survive the round trip: 200 is written as
 * -56 and read again as 200.
 */
package unnamed

class UByteArraySerializer(elementSerializer: ElementSerializer<kotlin.UByte>) :
    PrimitiveArraySerializer<kotlin.UByte, kotlin.UByteArray, UByteArrayBuilder>(elementSerializer) {
    override fun collectionSize(value: kotlin.UByteArray): kotlin.Int {
        return value.size
    }

    override
    fun readElement(
        decoder: ElementDecoder,
        index: Int,
        builder: UByteArrayBuilder
    ) {
        descriptor.getElementDescriptor(index)
        val element = decoder.decodeByte().toUByte()
        // Grows the buffer before the write so that position stays inside it.
        BaseArrayBuilder.growIfNeeded(builder)
        builder.buffer[builder.position++] = element
    }

    override fun toBuilder(value: kotlin.UByteArray): UByteArrayBuilder {
        val builder = UByteArrayBuilder()
        // The builder starts from the existing array itself and resumes writing after its last
        // element.
        builder.buffer = value
        builder.position = value.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty(): kotlin.UByteArray {
        return kotlin.UByteArray(0)
    }

    override fun writeContent(
        encoder: StructureEncoder,
        value: kotlin.UByteArray,
        size: kotlin.Int
    ) {
        for (i in 0 until size) {
            val elementEncoder = encoder as ElementEncoder
            elementEncoder.encodeElement(descriptor, i)
            elementEncoder.encodeByte(value[i].toByte())
        }
    }

    companion object {
        @JvmField
        val INSTANCE = UByteArraySerializer(UByteSerializer)
    }
}
