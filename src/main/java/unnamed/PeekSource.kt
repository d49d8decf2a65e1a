package unnamed

/**
 * Reads bytes buffered by upstream without consuming them, and pos counts the bytes already
 * peeked. It is valid only while upstream's buffer head is untouched.
 */
class PeekSource(private val upstream: BufferedSource) : ByteSource {
    private val buffer = upstream.buffer
    private var closed = false
    private var expectedSegment = buffer.head
    /**
     * -1 when the buffer starts empty. The head is then pinned on the first read that finds data.
     */
    private var expectedPos = expectedSegment?.pos ?: -1
    private var pos: Long = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        check(!closed) { "closed" }

        // Source becomes invalid if there is an expected Segment and it and the expected position
        // do not match the current head and its position.
        check(
            expectedSegment == null ||
                expectedSegment === buffer.head && expectedPos == buffer.head!!.pos
        ) { "Peek source is invalid because upstream source was used" }

        // Asks upstream to buffer at least one byte past pos. False means upstream is exhausted.
        if (!upstream.request(pos + 1)) return -1L

        if (expectedSegment == null && buffer.head != null) {
            // Only once the buffer actually holds the first byte should reads be allowed. Otherwise
            // file can be exhausted and the contract for upstream being valid says that it should
            // have been valid for the entirety of the read. So await at least one byte being present
            // until considering it valid to read.
            expectedSegment = buffer.head
            expectedPos = buffer.head!!.pos
        }

        // Copies at most byteCount bytes of what the upstream buffer already holds past the peek position.
        val toCopy = minOf(byteCount, buffer.size - pos)
        var offset = pos
        checkOffsetAndCount(buffer.size, offset, toCopy)
        if (toCopy != 0L) {
            // The sink size grows up front, and the loop below appends exactly toCopy bytes.
            sink.size += toCopy

            // Skip the segments that lie entirely before the offset.
            var segment = buffer.head
            while (true) {
                // For example, offset 10000 past an 8192-byte head skips that head and leaves
                // offset 1808 in the next segment.
                val segmentSize = (segment!!.limit - segment.pos).toLong()
                if (offset < segmentSize) break
                offset -= segmentSize
                segment = segment.next
            }

            // Append shared copies of the following segments to the sink.
            var remaining = toCopy
            while (remaining > 0L) {
                // A shared copy points at the same bytes, so upstream's buffer is left unchanged.
                val copy = segment!!.sharedCopy()
                copy.pos += offset.toInt()
                // Clipping the limit makes the last copy stop after the remaining bytes.
                copy.limit = minOf(copy.pos + remaining.toInt(), copy.limit)
                val sinkHead = sink.head
                if (sinkHead == null) {
                    // A lone segment forms a circular list with itself.
                    copy.prev = copy
                    copy.next = copy
                    sink.head = copy
                } else {
                    // Pushing after the tail, which is head.prev, appends at the end.
                    sinkHead.prev!!.push(copy)
                }
                remaining -= (copy.limit - copy.pos).toLong()
                segment = segment.next
                // Only the first copied segment starts partway through.
                offset = 0L
            }
        }
        pos += toCopy
        return toCopy
    }

    override fun close() {
        // Upstream is left open, and later reads fail the closed check.
        closed = true
    }

    /**
     * Shares upstream's timeout, so upstream's deadlines apply to peeks.
     */
    override fun timeout(): Timeout = upstream.timeout()
}
