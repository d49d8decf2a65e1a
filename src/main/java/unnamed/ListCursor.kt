/*
 * Mutable list iterator that works directly on backingList and starts just before position index.
 * cursorIndex is the index of the last element passed, so -1 means the start. remove and set act
 * on lastIndex, the element most recently returned.
 */
package unnamed

internal class ListCursor<T>(
    private val backingList: MutableList<T>,
    index: Int
) : MutableListIterator<T> {
    private var cursorIndex: Int = index - 1

    /** Index of the element most recently returned by next() or previous(). */
    private var lastIndex: Int = index - 1

    override fun add(element: T) {
        backingList.add(++cursorIndex, element)
    }

    override fun hasNext(): Boolean {
        return cursorIndex < backingList.size - 1
    }

    override fun hasPrevious(): Boolean {
        return cursorIndex >= 0
    }

    override fun next(): T {
        lastIndex = ++cursorIndex
        return backingList[lastIndex]
    }

    override fun nextIndex(): Int {
        return cursorIndex + 1
    }

    override fun previous(): T {
        lastIndex = cursorIndex--
        return backingList[lastIndex]
    }

    override fun previousIndex(): Int {
        return cursorIndex
    }

    override fun remove() {
        backingList.removeAt(lastIndex)
        // Puts the cursor just before the removed slot, so next returns the element that shifted
        // into it: after next returns index 2, remove leaves cursorIndex at 1 and the next call to
        // next reads index 2 again.
        cursorIndex = lastIndex - 1
    }

    override fun set(element: T) {
        backingList[lastIndex] = element
    }
}
