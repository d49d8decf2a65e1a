package unnamed

import java.util.concurrent.atomic.AtomicReference

internal object SegmentPool {
    // Sentinel put into a bucket while a thread is working on it
    val a = BufferSegment(ByteArray(0), 0, 0, false)

    // Number of buckets, a power of two
    private val b = Integer.highestOneBit(
        Runtime.getRuntime().availableProcessors() * 2 - 1
    )

    // Buckets, each holding the head of a linked list of cached segments
    val c = Array(b) { AtomicReference<BufferSegment?>() }

    @JvmStatic
    fun recycle(segment: BufferSegment) {
        // Only unlinked segments may be pooled. Shared segments are never cached.
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return

        // This masking works because b is a power of two. With 4 processors, 7 becomes 4 buckets,
        // and thread id 13 maps to 13 and 3 = 1.
        val poolCursor = (Thread.currentThread().id and (b - 1).toLong()).toInt()

        val endRef = c[poolCursor]
        // Swapping in the sentinel locks the bucket. On contention the segment is simply not
        // cached.
        val end = endRef.getAndSet(a)
        if (end === a) {
            // Another thread holds this bucket
            return
        }

        // The head's limit holds the total number of bytes cached in the bucket
        val limit = end?.limit ?: 0
        // A bucket holds at most 65536 bytes, which is eight 8192-byte segments.
        if (limit >= 65536) {
            endRef.set(end)
            return
        }
        segment.next = end
        segment.pos = 0
        segment.limit = limit + 8192

        endRef.set(segment)
    }

    @JvmStatic
    fun take(): BufferSegment {
        val poolCursor = (Thread.currentThread().id and (b - 1).toLong()).toInt()

        val poolEntryRef = c[poolCursor]
        val entry = poolEntryRef.getAndSet(a)
        if (entry === a) {
            return BufferSegment()
        }
        if (entry == null) {
            poolEntryRef.set(null)
            return BufferSegment()
        }

        poolEntryRef.set(entry.next)
        entry.next = null
        // Clears the bucket total that was stored in the head's limit.
        entry.limit = 0

        return entry
    }
}
