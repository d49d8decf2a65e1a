/*
 * Serial descriptor for a primitive kind with no elements, so every element query throws. Equality
 * and hashing use only serialName and kind.
 */
package unnamed

class PrimitiveSerialDescriptor(override val serialName: String, override val kind: PrimitiveKind) : SerialDescriptor {

    override val elementsCount: Int
        get() = 0

    override fun getElementName(index: Int): String = throwNoElements()

    override fun getElementDescriptor(index: Int): SerialDescriptor = throwNoElements()

    override fun isElementOptional(index: Int): Boolean = throwNoElements()

    /**
     * Two separate instances with the same name and kind compare equal and share a hash code.
     */
    override fun equals(other: Any?): Boolean = other === this ||
            (other is PrimitiveSerialDescriptor && serialName == other.serialName && kind == other.kind)

    override fun hashCode(): Int = 31 * kind.hashCode() + serialName.hashCode()

    override fun toString(): String = "PrimitiveDescriptor($serialName)"

    fun throwNoElements(): Nothing =
        throw IllegalStateException("Primitive descriptor $serialName does not have elements")
}
