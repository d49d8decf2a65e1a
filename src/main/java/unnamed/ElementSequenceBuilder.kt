package unnamed

import kotlin.sequences.SequenceScope

class ElementSequenceBuilder(
    private val root: ElementSequence,
    private val output: SequenceIterator,
) {
    
    suspend fun SequenceScope<Any?>.emit() {
        
        val tree = root.set
        val parent = tree.links
        var node = tree.first
        
        // Int.MAX_VALUE marks the end of the chain
        while (node != Int.MAX_VALUE) {
            // the next index is packed into bits 31..61 of the link entry
            val next = ((parent[node] shr 31) and 0x7fffffffL).toInt()
            // Set before yielding, so the iterator's index names the key being handed out while
            // the sequence is suspended.
            output.index = node
            yield(root.set.keys[node])
            node = next
        }
    }
}
