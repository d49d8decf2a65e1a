/*
 * Represents one logical byte sequence spread over several byte arrays without joining them.
 * directory holds two runs of segments.size ints: first the running end position of each segment,
 * then the offset of that segment's bytes inside its own array. Size, indexed reads and range
 * comparisons find a segment through SegmentIndex.forPosition and translate positions with these
 * runs. Text conversion, toString and d first flatten everything through h.
 */
package unnamed

import kotlin.jvm.Transient

class SegmentedByteString(
    @Transient
    @JvmField
    val segments: Array<ByteArray>,
    @Transient
    @JvmField
    val directory: IntArray
) : ByteString(ByteString.w.c) {

    override fun b(): Int {
        return directory[segments.size - 1]
    }

    override fun c(): String {
        return ByteString(h()).c()
    }

    override fun d(): ByteArray {
        return h()
    }

    /**
     * Example: segments holding 3 and 5 bytes give a directory of [3, 8, o0, o1]. For i = 5, the
     * byte falls in segment 1, whose start is 3, so the read is segments[1][2 + o1].
     */
    override fun e(i: Int): Byte {
        checkOffsetAndCount(directory[segments.size - 1].toLong(), i.toLong(), 1L)

        val s = SegmentIndex.forPosition(this, i)
        val segmentStart = if (s == 0) 0 else directory[s - 1]
        val segmentOffset = directory[segments.size + s]

        return segments[s][i - segmentStart + segmentOffset]
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        // Equal only to another ByteString of the same length whose bytes all match, compared
        // segment by segment through g.
        return other is ByteString && other.b() == b() && g(other, b())
    }

    override fun f(
        ordin: Int,
        other: ByteArray,
        maxsizein: Int,
        startin: Int
    ): Boolean {
        // ordin is the start in this string, maxsizein the start in other, and startin the byte
        // count. A range outside either side yields false rather than an exception.
        if (ordin < 0 || ordin > b() - startin || maxsizein < 0 || maxsizein > other.size - startin) {
            return false
        }

        // From here on, startin is the exclusive end position. Each pass compares only the part
        // inside one segment and then moves the position in other forward by the same amount.
        val startin = startin + ordin
        var s = SegmentIndex.forPosition(this, ordin)
        var input = ordin
        var oldSizein = maxsizein
        while (input < startin) {
            val segmentStart = if (s == 0) 0 else this@SegmentedByteString.directory[s - 1]
            val segmentSize = this@SegmentedByteString.directory[s] - segmentStart
            val segmentOffset = this@SegmentedByteString.directory[segments.size + s]

            val sizein = minOf(startin, segmentStart + segmentSize) - input
            val sizecheck =
                segments[s].isCorrectRange(segmentOffset + (input - segmentStart), other, oldSizein, sizein)

            if (!sizecheck)
                return false

            oldSizein += sizein
            input += sizein
            s++
        }
        return true
    }

    override fun g(
        other: ByteString,
        byteCount: Int
    ): Boolean {
        if (b() - byteCount < 0) {
            return false
        }

        var s = SegmentIndex.forPosition(this, 0)
        var input = 0
        var otherOffset = 0
        while (input < byteCount) {
            val segmentStart = if (s == 0) 0 else this@SegmentedByteString.directory[s - 1]
            val segmentSize = this@SegmentedByteString.directory[s] - segmentStart
            val segmentOffset = this@SegmentedByteString.directory[segments.size + s]

            val sizein = minOf(byteCount, segmentStart + segmentSize) - input
            // other.f compares its bytes from otherOffset with this slice of the current segment,
            // so other may be any ByteString.
            val sizecheck = other.f(otherOffset, segments[s], input - segmentStart + segmentOffset, sizein)

            if (!sizecheck)
                return false

            otherOffset += sizein
            input += sizein
            s++
        }
        return true
    }

    // Joins all segments into one contiguous array.
    fun h(): ByteArray {
        val result = ByteArray(b())
        var segmentStart = 0
        var resultPos = 0
        segments.forEachIndexed { s, bArr ->
            val directoryStart = directory[segments.size + s]
            val max = directory[s]

            val byteCount = max - segmentStart
            bArr.copyInto(result, resultPos, directoryStart, directoryStart + byteCount)
            resultPos += byteCount
            segmentStart = max
        }
        return result
    }

    override fun hashCode(): Int {
        // e caches the hash, and 0 means it has not been computed yet.
        val existing = this@SegmentedByteString.e
        if (existing != 0) return existing
        var result = 1

        var total = 0
        segments.forEachIndexed { s, bArr ->
            val directoryStart = directory[segments.size + s]
            val max = directory[s]

            var i = directoryStart
            // end is the segment's offset plus its length, which is max minus the previous running
            // end.
            val end = max - total + directoryStart
            while (i < end) {
                result = result * 31 + bArr[i]
                i++
            }
            total = max
        }
        this@SegmentedByteString.e = result
        return result
    }

    override fun toString(): String {
        return ByteString(h()).toString()
    }
}
