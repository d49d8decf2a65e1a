/*
 * Keeps a growable byte array whose used length is position; bytes must be assigned before any
 * capacity or copy call.
 */
package unnamed

import java.util.Arrays

class ByteArrayBuilder : DoubleListBase() {
    lateinit var bytes: ByteArray

    var position = 0

    override fun size(): Int {
        return position
    }

    override fun ensureCapacity(size: Int) {
        val capacity: Int = this.bytes.size
        if (capacity < size) {
            // With capacity 10 and a need of 15, it grows to 20.
            val newCapacity = size.coerceAtLeast(capacity * 2)
            bytes = Arrays.copyOf(bytes, newCapacity)
        }
    }

    override fun copyToArray(): Any {
        return Arrays.copyOf(bytes, position)
    }
}
