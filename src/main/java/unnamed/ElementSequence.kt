/*
 * Exposes a ScatterHashStorage as a MutableSet, forwarding size, lookup, single add and remove,
 * clear and retain to it. addAll and removeAll work on the storage's arrays directly: addAll fills
 * slots and links them into the insertion-order list held in nodes, head and tail, and removeAll
 * reruns the metadata probe for each element.
 */
package unnamed

internal class ElementSequence(private val parent: ScatterHashStorage) : MutableSet<Any?> {
    val set: ScatterHashStorage = parent

    override val size: Int get() = parent.size

    override fun contains(element: Any?): Boolean {
        return parent.contains(element)
    }

    override fun containsAll(elements: Collection<Any?>): Boolean =
        elements.all { parent.contains(it) }

    override fun isEmpty(): Boolean = parent.size == 0

    override fun add(element: Any?): Boolean {
        return set.add(element)
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        val oldSize = set.size
        for (element in elements) {
            if (set.contains(element)) continue
            val index = set.findInsertIndex(element)
            set.elements[index] = element
            val nodes = set.nodes
            val tail = set.tail
            // Append the slot to the insertion-order list: previous is the old tail, no next
            nodes[index] = (tail.toLong() and 0x7fffffffL) or 0x3fffffff80000000L
            // Each nodes entry packs the previous slot in its low 31 bits and the next slot in the
            // 31 bits above, with Int.MAX_VALUE meaning none; here the old tail's next is replaced
            // by index.
            if (tail != Int.MAX_VALUE) {
                nodes[tail] = ((index.toLong() and 0x7fffffffL) shl 31) or
                    (nodes[tail] and 0x3fffffff80000000L.inv())
            }
            set.tail = index
            if (set.head == Int.MAX_VALUE) {
                set.head = index
            }
        }
        // True only if the storage size changed, so elements already present give false.
        return oldSize != set.size
    }

    override fun clear() {
        set.clear()
    }

    override fun iterator(): MutableIterator<Any?> {
        return SequenceIterator(this)
    }

    override fun remove(element: Any?): Boolean {
        return set.remove(element)
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        val oldSize = set.size
        outer@ for (element in elements) {
            var probeIndex = 0
            // Spread the hash into a 7-bit tag and a probe start
            val hash = (element?.hashCode() ?: 0) * -862048943
            val spread = hash xor (hash shl 16)
            val tag = spread and 0x7f
            val capacity = set.capacity
            // capacity acts as a bit mask, keeping every probe offset inside the table.
            var probeOffset = (spread ushr 7) and capacity
            while (true) {
                val metadata = set.metadata
                val slot = probeOffset shr 3
                val shift = (probeOffset and 7) shl 3
                // Gathers eight metadata bytes from probeOffset, which can straddle two longs; the
                // sign mask drops the second long when shift is 0 and keeps it otherwise, e.g.
                // shift 8 gives all ones.
                val group = ((-shift.toLong() shr 63) and (metadata[slot + 1] shl (64 - shift))) or
                    (metadata[slot] ushr shift)
                val match = (tag * 0x0101010101010101L) xor group
                // After the xor, bytes matching the tag are zero; this sets the high bit of those
                // bytes, and any false hits are rejected by the equality check below.
                var candidates = match.inv() and (match - 0x0101010101010101L) and 0x7f7f7f7f7f7f7f7fL.inv()
                while (candidates != 0L) {
                    val index = ((candidates.countTrailingZeroBits() shr 3) + probeOffset) and capacity
                    if (set.elements[index] == element) {
                        set.removeElementAt(index)
                        continue@outer
                    }
                    candidates = candidates and (candidates - 1L)
                }
                // An empty slot in the group means the element is not present
                if ((group and (group.inv() shl 6) and 0x7f7f7f7f7f7f7f7fL.inv()) != 0L) {
                    continue@outer
                }
                // Steps grow by eight each round, so offsets move by 8, then 16, then 24.
                probeIndex += 8
                probeOffset = (probeOffset + probeIndex) and capacity
            }
        }
        return oldSize != set.size
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        return set.retain(elements)
    }

    override fun equals(other: Any?) =
        if (this === other) {
            true
        } else if (other != null && ElementSequence::class.java == other.javaClass) {
            parent == (other as ElementSequence).parent
        } else {
            false
        }

    override fun hashCode() = parent.hashCode()

    override fun toString() = parent.toString()
}
