/*
 * Descriptor whose equality depends on serial name, kind and element names, and whose element
 * descriptors are built lazily on the first lookup.
 */
package unnamed

internal class SerialDescriptorImpl(
    name: String,
    elementsCount: Int
) : GeneratedSerialDescriptor2(name, null, elementsCount) {
    override val kind: SerialKind = FontSpec.ICON_FONT

    /**
     * Built once, on the first getElementDescriptor call, where the value is cast to an array, so
     * an index outside that array throws.
     */
    private val elementDescriptors: Lazy<Any?> = lazy(LazyValueFactory(elementsCount, 2, name, this))

    @Suppress("UNCHECKED_CAST")
    override fun getElementDescriptor(index: Int): SerialDescriptor =
        (elementDescriptors.value as Array<SerialDescriptor>)[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only a descriptor with the same kind and serial name can be equal; the element names
        // then decide.
        if (other is SerialDescriptor && other.kind == FontSpec.ICON_FONT && this.serialName == other.serialName) {
            return ByteChecks.namesOf(this) == ByteChecks.namesOf(other)
        }
        return false
    }

    /**
     * Combines serialName's hash with a 31-based hash over the element names, with a null name
     * counting as 0.
     */
    override fun hashCode(): Int {
        var result = this.serialName.hashCode()
        val names = ElementNames(this)
        var elementsHash = 1
        names.forEach { elementsHash = 31 * elementsHash + (it?.hashCode() ?: 0) }
        result = 31 * result + elementsHash
        return result
    }

    override fun toString(): String =
        ElementNames(this).joinToString(", ", "$serialName(", ")")
}
