package unnamed

class LongArrayBuilder(initialCapacity: Int) : LongListBase() {
    init {
        // Capacity 0 shares the empty array, so the first append allocates a new one.
        content = if (initialCapacity == 0) EmptyArrays.longs else LongArray(initialCapacity)
    }

    fun append(element: Long) {
        val required = count + 1
        val current = content
        // Grows by half again, or to exactly the needed size if that is larger.
        if (current.size < required) {
            // For example, size 4 grows to 6, while size 1 grows to 2 because 1*3/2 is 1.
            content = current.copyOf(maxOf(required, current.size * 3 / 2))
        }
        content[count] = element
        count++
    }
}
