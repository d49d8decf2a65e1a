package unnamed

import kotlin.math.max

class IntList : IntListBase {
    constructor(capacity: Int) {
        data =
            if (capacity == 0) {
                // Capacity 0 shares one empty array, and the first add grows it to 1.
                EmptyArrays.ints
            } else {
                IntArray(capacity)
            }
    }

    /** Creates an [IntList] with a capacity of 16. */
    constructor() : this(16)

    /**
     * Inserts a zero at the front and shifts every item right by one.
     */
    fun prepend() {
        val oldSize = size
        if (oldSize < 0) {
            ByteChecks.throwIndexError("Index must be between 0 and size")
        }
        // Grows first because the shift writes one slot past the old end.
        ensureCapacity(oldSize + 1)
        (data).copyInto(data, destinationOffset = 1, startIndex = 0, endIndex = size)
        data[0] = 0
        size++
    }

    fun add(i: Int) {
        ensureCapacity(size + 1)
        val index = size
        data[index] = i
        size = index + 1
    }

    fun ensureCapacity(capacity: Int) {
        val oldContent = data

        if (oldContent.size < capacity) {
            // Grows by half again, so a full 16 becomes 24, but never below the requested
            // capacity.
            data =
                oldContent.copyOf(max(capacity, oldContent.size * 3 / 2))
        }
    }

    fun removeAt(index: Int) {
        if (index < 0 || index >= size) {
            ByteChecks.throwIndexError("Index must be between 0 and size")
        }

        val content = data
        val item = content[index]

        // Removing the last item needs no shift, so only size shrinks.
        if (index != size - 1) {
            // Move items after removal index.
            (content).copyInto(
                destination = content,
                destinationOffset = index,
                startIndex = index + 1,
                endIndex = size
            )
        }

        size--
    }

    fun setAt(index: Int, value: Int) {
        if (index < 0 || index >= size) {
            ByteChecks.throwIndexError("Index must be between 0 and size")
        }

        val content = data
        val item = content[index]
        content[index] = value
    }
}
