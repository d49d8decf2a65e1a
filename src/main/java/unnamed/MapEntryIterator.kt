/*
 * Walks an IndexedList by position and hands back itself as the current map entry, so key, value
 * and setValue always read or write the table at the current index. The entryValid flag is set by
 * next and cleared by remove, which keeps entry access inside that window. lastIndex is fixed from
 * table.size at construction and only this iterator's remove adjusts it.
 */
package unnamed

class MapEntryIterator(private val table: IndexedList) : MutableIterator<MutableMap.MutableEntry<Any?, Any?>>, MutableMap.MutableEntry<Any?, Any?> {

    private var index: Int = -1

    /**
     * Stays false until the first next and after each remove, so any entry access in between
     * throws.
     */
    private var entryValid: Boolean = false

    override val key: Any?
    get() {
        if (this.entryValid)
        {
            return table.keyAt(this.index)
        }

        throw java.lang.IllegalStateException("This container does not support retaining Map.Entry objects")
    }

    override val value: Any?
        get() {
            if (this.entryValid) {
                return table.valueAt(this.index)
            }

            throw java.lang.IllegalStateException("This container does not support retaining Map.Entry objects")
        }

    override fun equals(other: Any?): Boolean {
        if(this.entryValid){
            if (other is Map.Entry<*, *>) {
                if (other.key == table.keyAt(this.index) && other.value == table.valueAt(this.index))
                {
                    return true
                }
            }

            return false
        }

        throw java.lang.IllegalStateException("This container does not support retaining Map.Entry objects")
    }

    override fun hashCode(): Int {
        if (this.entryValid)
        {
            val key = table.keyAt(this.index)
            val value = table.valueAt(this.index)

            // Follows the Map.Entry hash rule: key hash xor value hash, with null counting as 0.
            return (if (key != null) key.hashCode() else 0) xor (if (value != null) value.hashCode() else 0)
        }
        else
        {
            throw java.lang.IllegalStateException("This container does not support retaining Map.Entry objects")
        }
    }

    /**
     * Example: for a table of size 3 this is 2, so hasNext holds while index is -1, 0 or 1, which
     * gives three steps.
     */
    private var lastIndex: Int = table.size - 1

    override fun hasNext(): Boolean {
        return (this.index < this.lastIndex)
    }

    override fun next(): MutableMap.MutableEntry<Any?, Any?> {
        if (this.hasNext()) {
            this.index++
            this.entryValid = true
            return this
        }

        throw NoSuchElementException()
    }

    override fun remove() {
        if (this.entryValid){
            table.removeAt(this.index)
            // Stepping back after the removal lets the next call land on the element that shifted
            // into the freed slot. For example, removing at index 0 of three leaves index -1 and
            // lastIndex 1, and next then yields the former second element at 0.
            this.index--
            this.lastIndex--
            this.entryValid = false
        }
        else
        {
            throw java.lang.IllegalStateException()
        }
    }

    override fun setValue(newValue: Any?): Any? {
        if (this.entryValid)
        {
            return table.setValueAt(this.index, newValue)
        }

        throw java.lang.IllegalStateException("This container does not support retaining Map.Entry objects")
    }

    override fun toString(): String {
        return "$key=$value"
    }
}
