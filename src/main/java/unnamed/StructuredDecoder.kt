/*
 * Declares the reads a deserializer performs, one primitive per call plus structure and element
 * navigation by descriptor; the only default method hands the decoder itself to the deserializer,
 * which then pulls values through these calls.
 */
package unnamed

interface StructuredDecoder {

    fun decodeInt(): Int

    fun decodeNotNullMark(): Boolean

    fun decodeShort(): Short

    fun decodeLong(): Long

    fun decodeByte(): Byte

    fun decodeString(): String

    fun decodeElementIndex(descriptor: ElementDescriptor): Int

    fun decodeBoolean(): Boolean

    fun decodeFloat(): Float

    fun decodeChar(): Char

    fun decodeDouble(): Double

    fun beginStructure(descriptor: ElementDescriptor): ClassNames

    // Lets the deserializer read its value from this decoder.
    fun decodeSerializableValue(deserializer: ClassSerializer<*>): Any? =
        deserializer.deserialize(this)

}
