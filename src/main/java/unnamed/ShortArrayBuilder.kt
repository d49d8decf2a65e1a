/*
 * Keeps a growable short array whose used length is position; shorts must be assigned before any
 * capacity or copy call.
 */
package unnamed

import java.util.Arrays

class ShortArrayBuilder : DoubleListBase() {
    lateinit var shorts: ShortArray

    var position = 0

    override fun size(): Int {
        return position
    }

    override fun ensureCapacity(size: Int) {
        val capacity: Int = this.shorts.size
        if (capacity < size) {
            // With capacity 4 and a need of 5, it grows to 8.
            val newCapacity = size.coerceAtLeast(capacity * 2)
            shorts = Arrays.copyOf(shorts, newCapacity)
        }
    }

    override fun copyToArray(): Any {
        return Arrays.copyOf(shorts, position)
    }
}
