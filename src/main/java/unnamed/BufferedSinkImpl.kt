/*
 * Buffers writes in a gg and forwards them to the wrapped eh1 sink. Every write method checks that
 * the sink is open, appends to the buffer, then calls y(), which hands the wrapped sink the byte
 * count that buffer.y() reports. flush() and close() push the buffer.e bytes still held. Once
 * close() has run, every write and flush fails the closed check.
 */
package unnamed

import java.nio.ByteBuffer

class BufferedSinkImpl(val sink: eh1) : pg {
    val buffer = gg()
    var closed: Boolean = false

    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }

        val result = buffer.write(source)
        y()
        return result
    }

    override fun write(source: gg, byteCount: Long) {
        check(!closed) { "closed" }

        buffer.write(source, byteCount)
        y()
    }

    override fun close() {
        // A second close returns at once, so the wrapped sink is never written to or closed twice.
        if (closed) return

        // Only the first failure is kept, whether it comes from the final write or from closing
        // the wrapped sink. It is rethrown after closed is set, so the wrapped sink is still
        // closed when the final write throws, and this sink counts as closed even when close
        // fails.
        var thrown: Throwable? = null
        try {
            if (buffer.e > 0) {
                sink.write(buffer, buffer.e)
            }
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        closed = true

        if (thrown != null) throw thrown
    }

    override fun flush() {
        check(!closed) { "closed" }

        if (buffer.e > 0) {
            sink.write(buffer, buffer.e)
        }
        sink.flush()
    }

    override fun g(string: String): pg {
        check(!closed) { "closed" }

        buffer.J(string)
        y()
        return this
    }

    override fun isOpen(): Boolean {
        return !closed
    }

    override fun timeout(): pm1 {
        return sink.timeout()
    }

    override fun toString() = "buffer($sink)"

    override fun u(beginIndex: Int, endIndex: Int, string: String): pg {
        check(!closed) { "closed" }

        buffer.I(beginIndex, endIndex, string)
        y()
        return this
    }

    override fun writeByte(i: Int): pg {
        check(!closed) { "closed" }

        buffer.H(i)
        y()
        return this
    }

    /**
     * Emits only what buffer.y() reports; when that is zero or less nothing is written, so bytes
     * can stay buffered until flush or close.
     */
    fun y() {
        check(!closed) { "closed" }

        val byteCount = buffer.y()
        if (byteCount > 0L) {
            sink.write(buffer, byteCount)
        }
    }
}
