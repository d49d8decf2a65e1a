/*
 * Models one node of a circular, doubly linked chain of byte buffers. Each node reads from data
 * between pos (inclusive) and limit (exclusive). push and pop relink neighbours in place, and
 * share hands out a second node over the same array. writeTo moves bytes from this node's readable
 * range onto the end of another node's range and advances both cursors.
 */
package unnamed

import kotlin.collections.ArraysKt

class BufferSegment {
    var prev: BufferSegment? = null
    var next: BufferSegment? = null
    val data: ByteArray
    var pos: Int = 0
    var limit: Int = 0
    var shared: Boolean = false
    /**
     * True only for nodes built by the no-argument constructor, which allocates their own
     * 8192-byte array; writeTo throws unless the sink has this set.
     */
    val owned: Boolean

    constructor() {
        this.data = ByteArray(8192)
        this.owned = true
        this.shared = false
    }

    constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owned = false
    }

    fun pop(): BufferSegment? {
        // Returns null when this was the only node, because its next then points to itself; prev
        // and next must both be set or the calls below throw.
        val result = if (next === this) null else next
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }

    fun push(segment: BufferSegment) {
        segment.prev = this
        segment.next = next
        next!!.prev = segment
        next = segment
    }

    fun share(): BufferSegment {
        shared = true
        return BufferSegment(data, pos, limit, true)
    }

    fun writeTo(sink: BufferSegment, byteCount: Int) {
        val sinkData = sink.data
        if (!sink.owned) throw IllegalStateException("only owner can write")
        // Example: sink pos 100, limit 8000 and byteCount 250 give 8250, which is over 8192.
        // Because 7900 unread plus 250 fits, an unshared sink has those bytes shifted down to pos
        // 0, limit becomes 7900, and the copy ends at 8150.
        if (sink.limit + byteCount > 8192) {
            if (sink.shared) throw IllegalArgumentException()
            if (sink.limit + byteCount - sink.pos > 8192) throw IllegalArgumentException()
            // move the unread bytes to the start of the sink
            ArraysKt.p(sinkData, sink.pos, sink.limit, sinkData)
            sink.limit -= sink.pos
            sink.pos = 0
        }
        this.data.copyInto(sinkData, sink.limit, this.pos, this.pos + byteCount)
        sink.limit += byteCount
        this.pos += byteCount
    }
}
