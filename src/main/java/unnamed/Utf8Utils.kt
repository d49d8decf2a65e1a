/*
 * Decodes UTF-8 text out of the segmented buffer and encodes string ranges into a sink's buffer as
 * UTF-8. A read takes a direct path when the head segment holds every requested byte; otherwise it
 * copies the bytes out first. A write fills the tail segment byte by byte and raises its limit and
 * the buffer size together. It emits to the sink once at the end.
 */
package unnamed

import kotlin.math.min

object Utf8Utils {
    @JvmStatic
    fun SegmentBuffer.readUtf8(byteCount: Long): String {
        if (byteCount == 0L) {
            return ""
        }
        val buffer = this
        // A non-zero count with no head segment throws IllegalStateException. The next line only
        // narrows the type.
        checkNotNull(head) { "Unreacheable" }
        val head = head ?: return "" // needed for smart cast
        // Decoding straight from the head's array avoids a copy. The skip afterwards consumes
        // exactly the decoded bytes.
        if (head.size >= byteCount) {
            val data = head.data
            val pos = head.pos
            val s = Utf8Decoding.decodeUtf8(data, pos, min(head.limit, pos + byteCount.toInt()))
            skip(byteCount)
            return s
        } else {
            val bytes = BufferBytes.readBytesFromBuffer(buffer, byteCount.toInt())
            return Utf8Decoding.decodeUtf8(bytes, 0, bytes.size)
        }
    }

    @JvmStatic
    fun ByteSource.readAllUtf8(): String {
        // Requesting Long.MAX_VALUE pulls the whole source into its buffer before the entire
        // buffer size is decoded.
        request(Long.MAX_VALUE)
        return buffer.readUtf8(buffer.size)
    }

    @JvmStatic
    fun writeUtf8(sink: ByteSink, string: String, startIndex: Int, endIndex: Int) {
        RangeChecks.checkRange(string.length, startIndex, endIndex)

        val buffer = sink.buffer
        var index = startIndex
        while (index < endIndex) {
            val c = string[index]
            when {
                c < 0x80.toChar() -> {
                    val tail = buffer.writableSegment(1)
                    val tailData = tail.data
                    // segmentOffset maps a string index to its byte slot. With limit 100 and index
                    // 5 it is 95, so "abc" lands in slots 100 to 102 and runSize is 8 + 95 - 100 =
                    // 3.
                    val segmentOffset = tail.limit - index
                    // The run stops at the segment's free space, so ASCII bytes never run past the
                    // tail.
                    val runLimit = min(endIndex, tail.remainingCapacity() + index)

                    // Emit a 7-bit character with 1 byte.
                    tailData[segmentOffset + index++] = c.code.toByte() // 0xxxxxxx

                    // Fast-path contiguous runs of ASCII characters.
                    while (index < runLimit) {
                        val c1 = string[index]
                        if (c1 >= 0x80.toChar()) break
                        tailData[segmentOffset + index++] = c1.code.toByte() // 0xxxxxxx
                    }

                    val runSize = index + segmentOffset - tail.limit // Equivalent to i - (previous index).
                    when {
                        runSize == 1 -> {
                            tail.limit += runSize
                            buffer.size += runSize
                        }
                        runSize < 0 || runSize > tail.remainingCapacity() ->
                            error("Invalid number of bytes written: $runSize. Should be in 0..${tail.remainingCapacity()}")
                        runSize != 0 -> {
                            tail.limit += runSize
                            buffer.size += runSize.toLong()
                        }
                        else -> {
                            if (StreamValueReader.isSegmentEmpty(tail)) {
                                // If we encoded no bytes but the tail is still empty, we can recycle it.
                                buffer.compactIfEmpty()
                            }
                        }
                    }
                }
                c < 0x800.toChar() -> {
                    val cI = c.code
                    // Emit a 11-bit character with 2 bytes.
                    val tail = buffer.writableSegment(2 /* minimumCapacity */)
                    val tailData = tail.data
                    // For example, é (U+00E9) becomes 0xC3 0xA9.
                    tailData[tail.limit] = (cI shr 6 or 0xc0).toByte() // 110xxxxx
                    tailData[tail.limit + 1] = (cI and 0x3f or 0x80).toByte() // 10xxxxxx
                    tail.limit += 2
                    buffer.size += 2L
                    index++
                }
                c in '\ud800'..'\udfff' -> {
                    // c is a surrogate.
                    val low = if (index + 1 < endIndex) string[index + 1] else '\u0000'
                    when {
                        // A lone low surrogate, or a high one without a low partner, becomes a
                        // single '?'. Only one char is consumed, so the next char is encoded on
                        // its own.
                        c > '\udbff' || low !in '\udc00'..'\udfff' -> {
                            // Emit a replacement character for a partial surrogate pair.
                            buffer.writeByte('?'.code.toByte())
                            index++
                        }
                        else -> {
                            val cI = c.code
                            val lowI = low.code
                            // Emit a 21-bit character with 4 bytes.
                            val codePoint = 0x010000 + (cI and 0x03ff shl 10 or (lowI and 0x03ff))
                            val tail = buffer.writableSegment(4 /* minimumCapacity */)
                            val tailData = tail.data
                            tailData[tail.limit + 0] = (codePoint shr 18 or 0xf0).toByte()
                            tailData[tail.limit + 1] = (codePoint shr 12 and 0x3f or 0x80).toByte()
                            tailData[tail.limit + 2] = (codePoint shr 6 and 0x3f or 0x80).toByte()
                            tailData[tail.limit + 3] = (codePoint and 0x3f or 0x80).toByte()
                            tail.limit += 4
                            buffer.size += 4L
                            index += 2
                        }
                    }
                }
                else -> {
                    val cI = c.code
                    // Emit a 16-bit character with 3 bytes.
                    val tail = buffer.writableSegment(3 /* minimumCapacity */)
                    val tailData = tail.data
                    // For example, € (U+20AC) becomes 0xE2 0x82 0xAC.
                    tailData[tail.limit + 0] = (cI shr 12 or 0xe0).toByte() // 1110xxxx
                    tailData[tail.limit + 1] = (cI shr 6 and 0x3f or 0x80).toByte() // 10xxxxxx
                    tailData[tail.limit + 2] = (cI and 0x3f or 0x80).toByte() // 10xxxxxx
                    tail.limit += 3
                    buffer.size += 3L
                    index++
                }
            }
        }

        // Called once, after the whole range has been buffered, rather than once per character.
        sink.emit()
    }
}
