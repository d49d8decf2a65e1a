/*
 * A growable list of doubles: values is the backing array and count is the number of slots in use.
 */
package unnamed

internal class DoubleArrayList :
    DoubleListBase() {
    lateinit var values: DoubleArray
    var count: Int = 0

    override fun toArray(): Any = values.copyOf(count)

    override fun ensureCapacity(capacity: Int) {
        if (values.size < capacity) {
            // Grows to at least double the old size; for example, size 4 asked for 5 becomes 8.
            values = values.copyOf(maxOf(capacity, values.size * 2))
        }
    }

    override fun size(): Int = count
}
