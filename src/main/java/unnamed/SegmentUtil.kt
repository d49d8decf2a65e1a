package unnamed

object SegmentUtil {

    private val hexDigits = "0123456789abcdef".toByteArray()

    /** Returns true if the bytes starting at `segmentPos` in `segment`, following the chain of segments, are equal to `bytes[1 until bytesLimit]`. */
    @JvmStatic
    fun rangeEquals(
        segment: BufferSegment, segmentPos: Int,
        bytes: ByteArray, bytesLimit: Int,
    ): Boolean {
        var segment: BufferSegment = segment
        var segmentPos: Int = segmentPos
        var segmentLimit: Int = segment.limit
        var segmentData: ByteArray = segment.data

        // Byte 0 of bytes is never compared here.
        var i = 1
        while (i < bytesLimit) {
            // Moves to the next segment when the current one is used up; next!! throws if the
            // chain ends before bytesLimit bytes.
            if (segmentPos == segmentLimit) {
                segment = segment.next!!
                segmentData = segment.data
                segmentPos = segment.pos
                segmentLimit = segment.limit
            }
            if (segmentData[segmentPos] != bytes[i]) {
                return false
            }
            segmentPos++
            i++
        }

        return true
    }

    /**
     * Walks the trie of `options` over the bytes at the head of `buffer` and returns the index of the
     * matching option. On a mismatch it returns the last prefix index seen (-1 if none). If the buffer
     * runs out of data this returns -2 when [selectTruncated] is `true` and that prefix index otherwise
     * (-1 for an empty buffer).
     */
    @JvmStatic
    fun select(buffer: Buffer, options: ByteOptions, selectTruncated: Boolean): Int {
        var s: BufferSegment? = buffer.head

        // An empty buffer is handled as truncated input.
        if (s == null) return if (selectTruncated) -2 else -1

        var data: ByteArray = s.data
        var pos: Int = s.pos
        var limit: Int = s.limit

        val trie: IntArray = options.trie

        var prefixIndex = -1

        var triePos = 0

        navigateTrie@
        while (true) {
            // Each node starts with two ints: scanOrSelect (negative means scan that many bytes,
            // otherwise select among that many bytes), then this node's prefix index or -1.
            val scanOrSelect: Int = trie[triePos++]
            val possiblePrefixIndex: Int = trie[triePos++]

            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex
            }

            // Checked after the prefix is recorded, so a node reached exactly at the end of data
            // still contributes its prefix index.
            if (s == null) {
                break
            }

            if (scanOrSelect < 0) {
                // Scan: take multiple bytes from the buffer and the trie, performing a lookup.
                val scanByteCount: Int = -1 * scanOrSelect
                val trieLimit: Int = triePos + scanByteCount
                while (true) {
                    val byte: Int = data[pos++].toInt() and 0xff
                    if (byte != trie[triePos++]) return prefixIndex // Fail 'cause we found a mismatch.

                    val scanComplete = triePos == trieLimit
                    if (pos == limit) {
                        // Segments form a ring, so getting back to head means every buffered byte
                        // has been read.
                        s = s!!.next!!.also {
                            data = it.data
                            pos = it.pos
                            limit = it.limit
                        }
                        if (s === buffer.head) {
                            s = null // We were exhausted before the scan completed.
                            // A scan that ends exactly at the end of data goes on to the next
                            // node, which can still record a prefix before the loop breaks.
                            if (!scanComplete) break@navigateTrie
                        }
                    }

                    if (scanComplete) {
                        val selectChoice: Int = trie[triePos]
                        if (selectChoice >= 0) return selectChoice // Found a matching option.
                        // A negative entry is the position of the next node, stored negated.
                        triePos = -selectChoice
                        continue@navigateTrie
                    }
                }
            } else {
                // Select: take one byte from the buffer and find a match in the trie.
                val selectLimit: Int = triePos + scanOrSelect
                val selectByte: Int = data[pos++].toInt() and 0xff
                while (true) {
                    if (triePos == selectLimit) return prefixIndex // Fail 'cause we've exhausted our options.

                    if (selectByte == trie[triePos]) {
                        // Choices follow the byte list: the byte at triePos+k pairs with the entry
                        // at triePos+k+scanOrSelect, e.g. node [2, -1, 'a', 'b', ca, cb].
                        val selectChoice: Int = trie[triePos + scanOrSelect]
                        if (pos == limit) {
                            s = s!!.next!!.also {
                                data = it.data
                                pos = it.pos
                                limit = it.limit
                            }
                            if (s === buffer.head) {
                                s = null // No more segments! The next trie node will be our last.
                            }
                        }
                        if (selectChoice >= 0) return selectChoice // Found a matching option.
                        triePos = -selectChoice
                        continue@navigateTrie // Continue the outer loop.
                    }
                    triePos++
                }
            }
        }
        // Reached only when data ran out before a full option matched.
        return if (selectTruncated) -2 else prefixIndex
    }

}
