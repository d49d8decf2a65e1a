/*
 * Wraps a javax.inject Provider so that its value is computed at most once and then cached, with a
 * sentinel object marking the uncomputed state. of avoids wrapping a provider twice. get reads a
 * volatile field on its fast path and locks only while the value is still the sentinel. After the
 * first successful get, the delegate reference is dropped.
 */
package unnamed;

import javax.inject.Provider;

public final class ScopedProvider implements Provider {
    /**
     * A private sentinel cannot equal any real value, so a delegate that returns null has its null
     * cached as well.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider delegate;
    public volatile Object value;

    public static Provider of(Provider lazyProvider) {
        // A provider that is already scoped is returned as is, so scoping twice never nests two
        // caches.
        if (lazyProvider instanceof ScopedProvider) {
            return lazyProvider;
        }
        ScopedProvider scopedProvider = new ScopedProvider();
        scopedProvider.value = UNINITIALIZED;
        scopedProvider.delegate = lazyProvider;
        return scopedProvider;
    }

    // Double-checked locking: the delegate is asked once and then released.
    @Override // javax.inject.Provider
    public final Object get() {
        Object result;
        Object current = this.value;
        Object uninitialized = UNINITIALIZED;
        if (current != uninitialized) {
            return current;
        }
        synchronized (this) {
            result = this.value;
            // The value is read again under the lock because another thread may have filled it
            // while this one waited.
            if (result == uninitialized) {
                // If the delegate throws, the value stays the sentinel and the delegate is kept,
                // so a later get tries again.
                result = this.delegate.get();
                Object previous = this.value;
                // A recursive get on the same thread passes the reentrant lock and may already
                // have stored a value. A different result then signals a dependency cycle, while
                // an identical one is accepted.
                if (previous != uninitialized && previous != result) {
                    throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + previous + " & " + result + ". This is likely due to a circular dependency.");
                }
                this.value = result;
                // Later gets never reach the delegate because value is no longer the sentinel, so
                // releasing it lets it be garbage collected.
                this.delegate = null;
            }
        }
        return result;
    }
}
