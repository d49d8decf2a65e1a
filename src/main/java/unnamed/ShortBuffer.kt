/*
 * Keeps a growable UShortArray plus a count of used slots; snapshots copy only that prefix, and
 * growth at least doubles the capacity.
 */
package unnamed

@OptIn(ExperimentalUnsignedTypes::class)
class ShortBuffer : DoubleListBase() {
    var elements: UShortArray? = null

    @JvmField
    var size = 0

    override fun snapshot(): Any {
        return elements!!.copyOf(size)
    }

    override fun ensureCapacity(minCapacity: Int) {
        if (elements!!.size >= minCapacity) return
        val newSize = minCapacity.coerceAtLeast(elements!!.size * 2)
        elements = elements!!.copyOf(newSize)
    }

    override fun getSize(): Int = size
}
