package unnamed

import java.io.Closeable

/**
 * Base class that holds [AutoCloseable] resources and closes them when it is cleared.
 */
abstract class CloseableViewModel {
    private val impl: CloseableRegistry = CloseableRegistry()

    /**
     * Associates a key with an [AutoCloseable].
     * If another [AutoCloseable] was already added with the same key,
     * that previous [AutoCloseable] is replaced and closed.
     * If this ViewModel is already cleared then provided
     * [AutoCloseable] will be closed immediately.
     *
     * @param key  [AutoCloseable] key.
     * @param closeable [AutoCloseable] object.
     */
    public fun addCloseable(key: String, closeable: AutoCloseable) {
        // This check happens before the lock is taken. Once the model is cleared, a new closeable
        // is closed right away and never stored.
        if (impl.closed) {
            // Already cleared: close the incoming closeable right away.
            CloseableRegistry.closeQuietly(closeable)
            return
        }
        // put returns the closeable previously stored under this key. It is closed outside the
        // lock, so its close() does not hold up other callers.
        val oldCloseable = synchronized(impl.lock) {
            // Checked again under the lock: if cleared meanwhile, the incoming closeable is closed.
            if (impl.closed) closeable else impl.keyedCloseables.put(key, closeable)
        }
        CloseableRegistry.closeQuietly(oldCloseable)
    }

    /**
     * Add [AutoCloseable] that will be properly closed when viewModel is cleared.
     *
     * NOTE: that this method doesn't associate [AutoCloseable] with a key that means
     * that [getCloseable] will not return [AutoCloseable] back.
     *
     * @param closeable [AutoCloseable] object.
     */
    public open fun addCloseable(closeable: AutoCloseable) {
        impl.addCloseable(closeable)
    }

    @Deprecated(
        message = "Replaced by `AutoCloseable` overload.",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * A hidden deprecated overload stays callable from already compiled code but is invisible to
     * source, so new calls resolve to the AutoCloseable overload.
     */
    public open fun addCloseable(closeable: Closeable) {
        impl.addCloseable(closeable)
    }

    /**
     * Called when the ViewModel is cleared, after the attached [AutoCloseable]s
     * have been closed.
     */
    public open fun onCleared() {
    }

    /**
     * Closes all attached [AutoCloseable]s unless this was already done,
     * then calls [onCleared].
     */
    internal fun clear() {
        if (!impl.closed) {
            // Setting the flag first makes repeated clear() calls skip the closing. onCleared
            // still runs on every call.
            impl.closed = true
            synchronized(impl.lock) {
                for (closeable in impl.keyedCloseables.values) {
                    CloseableRegistry.closeQuietly(closeable)
                }
                for (closeable in impl.closeables) {
                    CloseableRegistry.closeQuietly(closeable)
                }
                // Keyed closeables stay in the map, so getCloseable can still return them after
                // they have been closed.
                impl.closeables.clear()
            }
        }
        onCleared()
    }

    /**
     * Returns [AutoCloseable] that was previously added by [addCloseable]
     * with the same [key].
     * @param key  [AutoCloseable] key.
     * @return [AutoCloseable]
     */
    public fun <T : java.lang.AutoCloseable?> getCloseable(key: String): T? {
        synchronized(impl.lock) {
            // The cast is unchecked. A wrong T only fails where the caller uses the result.
            @Suppress("UNCHECKED_CAST")
            return impl.keyedCloseables[key] as T?
        }
    }
}
