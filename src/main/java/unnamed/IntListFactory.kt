/*
 * Builds a MutableIntList holding the given ints in argument order by copying the vararg array in
 * after the list's current size, growing capacity first and raising _size afterwards.
 */
package unnamed

object IntListFactory {
    val EMPTY = MutableIntList(0)

    fun of(vararg element: Int): MutableIntList {
        val indices = MutableIntList(element.size)
        val firstIndex = indices._size
        if (firstIndex < 0 || firstIndex > indices._size) {
            fail("")
        }
        // With no arguments, the newly created list is returned as it is.
        if (element.isEmpty()) return indices
        indices.ensureCapacity(indices._size + element.size)
        val content = indices.content
        if (firstIndex != indices._size) {
            content.copyInto(content, firstIndex + element.size, firstIndex, indices._size)
        }
        element.copyInto(content, firstIndex)
        indices._size += element.size
        return indices
    }
}
