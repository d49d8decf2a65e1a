/*
 * Presents either a ScatterKeySet or an IndexedSequence as one MutableIterator, choosing behavior
 * by a kind tag set in the constructor. Each constructor passes this iterator to the sequence it
 * builds, so that sequence can set index; remove() then deletes at that position from the source's
 * backing store.
 */
package unnamed

class SequenceIterator : MutableIterator<Any?> {
    // Iterates over a sequence built for the source; remove() deletes the element at the index last recorded by that sequence.
    val kind: Int
    val source: Any
    val delegate: Iterator<Any?>
    var index: Int = -1

    constructor(source: ScatterKeySet) {
        this.kind = 0
        this.source = source
        this.delegate = iterator(SequenceWalker(source, this))
    }

    constructor(source: IndexedSequence) {
        this.kind = 1
        this.source = source
        this.delegate = iterator(TrieSequenceBlock(source, this))
    }

    override fun hasNext(): Boolean = when (kind) {
        0 -> delegate.hasNext()
        else -> delegate.hasNext()
    }

    override fun next(): Any? = when (kind) {
        0 -> delegate.next()
        else -> delegate.next()
    }

    override fun remove() {
        when (kind) {
            0 -> {
                // -1 means there is no removable element; resetting it after a delete makes a
                // second remove() in a row do nothing.
                if (index != -1) {
                    (source as ScatterKeySet).set.removeElementAt(index)
                    index = -1
                }
            }

            else -> {
                if (index != -1) {
                    (source as IndexedSequence).node.removeEntryAt(index)
                    index = -1
                }
            }
        }
    }
}
