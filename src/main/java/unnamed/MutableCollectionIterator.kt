/*
 * Iterates an IndexedList by keys (mode 0) or values (mode 1), or an IndexedSet's elements (mode
 * 2), and can remove the last returned entry from the source. The size is captured at construction
 * and lowered on each removal through this iterator, so changes made to the source by other means
 * are not seen.
 */
package unnamed

import java.util.NoSuchElementException

class MutableCollectionIterator : MutableIterator<Any?> {

    var index: Int = 0
    var canRemove: Boolean = false
    var size: Int
    var mode: Int = 0
    var source: Any? = null

    constructor(list: IndexedList<*>, mode: Int) : this(list.size) {
        this.mode = mode
        source = list
    }

    constructor(set: IndexedSet<*>) : this(set.size) {
        this.mode = 2
        source = set
    }

    constructor(size: Int) {
        this.size = size
    }

    override fun hasNext(): Boolean {
        return index < size
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        val i = index
        val next = when (mode) {
            0 -> (source as IndexedList<*>).keyAt(i)
            1 -> (source as IndexedList<*>).valueAt(i)
            else -> (source as IndexedSet<*>).elements[i]
        }
        index++
        canRemove = true
        return next
    }

    override fun remove() {
        if (!canRemove) throw IllegalStateException("Call next() before removing an element.")
        // Index steps back by one, so the next call to next reads the same position again.
        val i = index - 1
        index = i
        when (mode) {
            0, 1 -> (source as IndexedList<*>).removeAt(i)
            else -> (source as IndexedSet<*>).removeAt(i)
        }
        size--
        canRemove = false
    }
}
