package unnamed

import java.util.LinkedHashMap
import java.util.LinkedHashSet

class CloseableRegistry {
    val lock = ContextWrapper2(16)

    @Volatile
    var closed = false

    val keyedCloseables = LinkedHashMap<String, AutoCloseable?>()
    /**
     * LinkedHashSet keeps registration order and stores the same instance only once.
     */
    val closeables: MutableSet<AutoCloseable> = LinkedHashSet<AutoCloseable>()

    /**
     * Registers the given [closeable], or closes it right away if this registry is already closed.
     */
    fun addCloseable(closeable: AutoCloseable) {
        // After the registry is closed, a new closeable is closed at once instead of being kept.
        synchronized(lock) {
            if (!closed) {
                this.closeables.add(closeable)
                return
            }
        }
        closeQuietly(closeable)
    }

    companion object {
        /**
         * Closes [closeable] if it is not null, wrapping any failure in a [RuntimeException].
         */
        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            // Null is ignored; any failure while closing is thrown again as a RuntimeException.
            if(closeable != null)
            try {
                GeneralUtils.closeResource<AutoCloseable?>(closeable)
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
